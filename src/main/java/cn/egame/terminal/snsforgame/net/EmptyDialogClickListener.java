package cn.egame.terminal.snsforgame.net;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

/**
 * Button handler that does nothing. The activity argument is unused.
 */
public final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
	
	public EmptyDialogClickListener(UserHomeActivity userHomeActivity) {
		super();
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
}
