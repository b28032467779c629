package cn.egame.terminal.snsforgame.net;

import android.view.View;
import android.widget.AdapterView;

final class DeclarationItemClickListener implements AdapterView.OnItemClickListener {
	private final String[] items;
	private final DeclarationAdapter adapter;
	private final DeclarationListener listener;

	DeclarationItemClickListener(DeclarationListener listener, String[] items,
		DeclarationAdapter adapter) {
		this.listener = listener;
		this.items = items;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
								  int position, long id) {
		// Tapping the selected row again clears the choice to -1 and an empty name. Any other row
		// becomes the selection.
		if (DialogHelper.selectedIndex == position) {
			DialogHelper.selectedIndex = -1;
			DialogHelper.selectedName = "";
		} else {
			DialogHelper.selectedIndex = position;
			DialogHelper.selectedName = items[DialogHelper.selectedIndex];

		}
		// The adapter is updated after the shared state, so the highlight matches what confirm
		// will submit.
		adapter.setSelectedIndex(DialogHelper.selectedIndex);
	}
}
