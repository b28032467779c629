package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * Click listener that does nothing.
 */
final class EmptyClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
	}
}
