package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

/**
 * Button handler that does nothing.
 */
public final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
