package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

/**
 * Long press on a contact row: asks for confirmation, then deletes the contact.
 */
final class ContactOwner implements View.OnLongClickListener {

	ContactAdapter adapter;
	private final ContactItem contact;
	private final int position;

	ContactOwner(ContactAdapter adapter, ContactItem contact, int position) {
		this.adapter = adapter;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		DialogHelper.showDeleteConfirm(adapter.activity, new ContactActionTask(this, contact, position));
		return true;
	}
}
