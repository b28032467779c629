/*
 * Restricts a TextView to one line through its setSingleLine.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.TextView;

public final class SingleLineTextImpl implements TitleTextStyle {
    @Override
    public final void apply(TextView textView) {
        textView.setSingleLine();
    }
}
