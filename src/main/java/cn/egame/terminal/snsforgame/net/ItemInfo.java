/*
 * Plain mutable record of an item's object, position, scroll flag, offset and width factor.
 */
package cn.egame.terminal.snsforgame.net;

public final class ItemInfo {
    public Object object;
    public int position;
    public boolean scrolling;
    public float offset;
    public float widthFactor;
}
