/*
 * Shows text on one line in upper case: the superclass first folds line breaks, then the result is
 * upper-cased with the locale read once at construction, so a later locale change does not reach
 * this instance.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    private Locale locale;

    public AllCapsTransformationMethod(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        source = super.getTransformation(source, view);

        if (source != null) {
            // toString drops any spans, so styled text comes back plain; a null source stays null.
            source = source.toString().toUpperCase(locale);
        }

        return source;
    }
}
