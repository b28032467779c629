/*
 * Callback that showDeleteConfirm runs when the user confirms the deletion.
 */
package cn.egame.terminal.snsforgame.net;

public abstract interface ConfirmAction {
	public abstract void onConfirm();
}
