package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public final class DeclarationSubmitter implements DeclarationListener {
	final UserGameInfoActivity activity;

	public DeclarationSubmitter(UserGameInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDeclarationSubmit(String declaration) {
		// Null or empty text sends no request.
		if (!TextUtils.isEmpty(declaration)) {
			String url = ServerUrls.pkDeclarationSetUrl(declaration, 21042);
			Logger.debug(UserGameInfoActivity.getLogTag(activity), "------updeclaration----" + url);
			UserGameInfoActivity.getLoading(activity).showLoadingState();
			AsyncHttpClient.getInstance().get(url,
					new DeclarationUploadCallback(this, 26, declaration));
		}

	}
}
