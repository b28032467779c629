/*
 * Restyles a players radio button when its checked state changes: white bold text when checked,
 * dark black regular text when not.
 */
package cn.egame.terminal.snsforgame.net;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersRadiobutton;

public final class RadioButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    private GamePlayersRadiobutton radioButton;

    public RadioButtonCheckListener(GamePlayersRadiobutton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the held button's own state, not buttonView or isChecked, so the style follows
        // that button.
        if (radioButton.isChecked()) {
            radioButton.setTextColor(GamePlayersRadiobutton.getHostContext(radioButton).getResources()
                    .getColor(R.color.white));
            radioButton.getPaint().setFakeBoldText(true);
        } else {
            radioButton.setTextColor(GamePlayersRadiobutton.getHostContext(radioButton).getResources()
                    .getColor(R.color.dark_black));
            radioButton.getPaint().setFakeBoldText(false);
        }
    }
}
