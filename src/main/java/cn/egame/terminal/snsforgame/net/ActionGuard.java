/*
 * Base class whose isAllowed answer is false unless a subclass overrides it.
 */
package cn.egame.terminal.snsforgame.net;

public abstract class ActionGuard {

    public boolean isAllowed() {
        return false;
    }
}
