/*
 * Runs a confirmed delete of one contact by handing the contact and its list position to
 * ContactAdapter.deleteContact, using the adapter held by the ContactOwner given at construction.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

final class ContactActionTask implements ConfirmAction {

	private ContactOwner owner;
	private final ContactItem contact;
	private final int position;

	ContactActionTask(ContactOwner owner, ContactItem contact, int position) {
		this.owner = owner;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public final void onConfirm() {
		// The position is the one captured when this task was built, so it is passed along
		// unchanged together with the contact.
		ContactAdapter.deleteContact(owner.adapter, contact, position);
	}
}
