package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;

final class DeleteContactCallback extends SnsResponseCallback {

	private ContactAdapter adapter;
	private final int position;

	DeleteContactCallback(ContactAdapter adapter , int uid, int position) {
		super(37);
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void handleResult(Object result) {
		ListResult listResult = (ListResult) result;
		// Code 0 means success: the row at the captured position is removed and the list redrawn;
		// otherwise a toast shows.
		if (listResult.code == 0) {
			adapter.items.remove(position);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showShortText(adapter.activity.getResources().getString(R.string.delete_faile));
		}
	}
}
