package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

/**
 * Negative button of the delete confirmation. It does nothing.
 */
final class EmptyClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}
}
