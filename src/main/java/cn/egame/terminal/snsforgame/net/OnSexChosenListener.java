/*
 * Callback through which SexChooseListener hands over the chosen sex as 1, 2 or 0.
 */
package cn.egame.terminal.snsforgame.net;

public interface OnSexChosenListener {
    public void onSexChosen(int sex);
}
