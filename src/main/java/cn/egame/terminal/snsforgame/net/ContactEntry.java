package cn.egame.terminal.snsforgame.net;

/**
 * One phone-book contact for the PIM upload.
 */
public final class ContactEntry {
    public String name;
    public String phone;

    public ContactEntry(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
