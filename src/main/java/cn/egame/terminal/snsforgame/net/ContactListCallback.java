package cn.egame.terminal.snsforgame.net;

/**
 * 获取好友列表
 */
final class ContactListCallback extends SnsResponseCallback {

    private ContactFragment owner;

    /**
     * pTaskId is ignored; 33 is always passed up.
     */
    ContactListCallback(ContactFragment fragment, int pTaskId) {
        super(33);
        owner = fragment;
    }

    @Override
    public void handleResult(Object result) {
        ListResult res = (ListResult) result;
        if (res.code != 0) {
            owner.loading.showReloadState();
        } else {
            owner.loading.hideLoading();
            // An empty list empties the adapter too.
            owner.adapter.setItems(res.items);
        }
    }
}
