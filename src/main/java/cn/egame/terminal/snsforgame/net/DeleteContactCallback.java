package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;

final class DeleteContactCallback extends SnsResponseCallback {

	private ContactAdapter adapter;
	private final Object contact;

	DeleteContactCallback(ContactAdapter adapter , int uid, int position) {
		super(37);
		this.adapter = adapter;
		this.contact = adapter.items.get(position);
	}

	@Override
	public final void handleResult(Object result) {
		ListResult listResult = (ListResult) result;
		// Code 0 means success: the deleted contact's row is removed and the list redrawn;
		// otherwise a toast shows.
		if (listResult.code == 0) {
			adapter.items.remove(contact);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showShortText(adapter.activity.getResources().getString(R.string.delete_faile));
		}
	}
}
