/*
 * On a tap, sends the user to the account check when authentication is needed; otherwise toggles
 * the button's expanded state.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersTitleButton;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;

public final class TitleButtonClickListener implements View.OnClickListener {
    private GamePlayersTitleButton button;

    public TitleButtonClickListener(GamePlayersTitleButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if (UserPrefs.needAuth(GamePlayersTitleButton.getButtonContext(button))) {
            // The toggle is skipped here, so the button keeps its state.
            AccountUtils.isAllowedToEnter(GamePlayersTitleButton.getButtonContext(button));
        } else {
            button.toggleExpanded();
        }
    }
}
