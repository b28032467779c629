/*
 * Sorts ItemInfo objects by ascending position; positions 2 and 5 give -3, so 2 comes first.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ItemInfo first = (ItemInfo) o1;
        ItemInfo second = (ItemInfo) o2;
        return first.position - second.position;
    }
}
