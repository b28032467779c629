/*
 * Plain holder for a user's id, status, phone and nickname; -1 and "" stay in place for any field
 * the reply did not fill.
 */
package cn.egame.terminal.snsforgame.net;

public final class UserInfo
{

    public int id;
    public int status;
    public String phone;
    public String nickname;

    public UserInfo()
    {
        this.id = -1;
        this.status = -1;
        this.phone = "";
        this.nickname = "";
    }
}
