package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

final class DeclarationUploadCallback extends SnsResponseCallback {

	private final String declaration;
	private DeclarationSubmitter outer;

	@SuppressWarnings("unused")
	DeclarationUploadCallback(DeclarationSubmitter d, int responseId, String declaration) {
		super(26);
		outer = d;
		this.declaration = declaration;
	}

	@Override
	public void handleResult(Object result) {
		ListResult r = (ListResult) result;
		// Loading is hidden on both outcomes. The stored and shown declaration change only when
		// code is 0.
		UserGameInfoActivity.getLoading(outer.activity).hideLoading();
		if (r.code != 0) {
			ToastUtil.showShortText("上传失败");
		} else {
			UserGameInfoActivity.setDeclaration(outer.activity, declaration);
			UserGameInfoActivity.getDeclarationView(outer.activity).setText(declaration);
		}
	}
}
