/*
 * Fills the PK declaration input from a list of preset phrases. The default declaration view is
 * toggled first, then the phrase at the clicked position is set as the input text, and the cursor
 * is moved after its last character.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This array is indexed by the clicked position, so it needs at least as many entries as the
     * list has rows, or the click throws.
     */
    private final String[] options;

    private PkActivity activity;

    public PkItemClickListener(PkActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PkActivity.toggleDefaultDecView(activity);
        PkActivity.getDeclarationInput(activity).setText(options[position]);

        CharSequence text = PkActivity.getDeclarationInput(activity).getText();
        // A selection can only be set on Spannable text. Placing it at the text length puts the
        // cursor after the last character.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

    }

}
