package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

final class DeclarationUploadCallback extends SnsResponseCallback {

	private final String declaration;
	private DeclarationSubmitter submitter;

	@SuppressWarnings("unused")
	DeclarationUploadCallback(DeclarationSubmitter submitter, int responseId, String declaration) {
		super(26);
		this.submitter = submitter;
		this.declaration = declaration;
	}

	@Override
	public void handleResult(Object result) {
		ListResult r = (ListResult) result;
		// Loading is hidden on both outcomes. The stored and shown declaration change only when
		// code is 0.
		UserGameInfoActivity.getLoading(submitter.activity).hideLoading();
		if (r.code != 0) {
			ToastUtil.showShortText("上传失败");
		} else {
			UserGameInfoActivity.setDeclaration(submitter.activity, declaration);
			UserGameInfoActivity.getDeclarationView(submitter.activity).setText(declaration);
		}
	}
}
