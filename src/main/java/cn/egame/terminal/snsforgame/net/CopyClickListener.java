/*
 * Click handler for the copy popup's text: it puts the message on the older android.text clipboard
 * as plain text, then dismisses the popup it belongs to.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

final class CopyClickListener implements View.OnClickListener {
	private final ClipboardManager clipboard;
	private final String msg;
	private final PopupWindow popupWindow;

	CopyClickListener(ClipboardManager clipboard, String msg,
		PopupWindow popupWindow) {
		this.clipboard = clipboard;
		this.msg = msg;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		clipboard.setText(msg);
		this.popupWindow.dismiss();
	}
}
