/*
 * Makes a TextView show single-line, upper-cased text, using its context's locale.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.TextView;

public final class AllCapsTextImpl implements TitleTextStyle {
    @Override
    public final void apply(TextView tv) {
        tv.setTransformationMethod(new AllCapsTransformationMethod(tv.getContext()));
    }
}
