package cn.egame.terminal.snsforgame.net;

import android.view.View;

/**
 * Click listener that does nothing; the adapter argument is ignored.
 */
final class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(ContactAdapter contactAdapter) {
	}

	@Override
	public final void onClick(View view) {
	}
}
