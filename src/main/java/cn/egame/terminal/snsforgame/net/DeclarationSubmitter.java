package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

import java.net.URLEncoder;

public final class DeclarationSubmitter implements DeclarationListener {
	final UserGameInfoActivity activity;

	public DeclarationSubmitter(UserGameInfoActivity a) {
		activity = a;
	}

	@Override
	public void onDeclarationSubmit(String declaration) {
		// Null or empty text sends no request.
		if (!TextUtils.isEmpty(declaration)) {
			// The one-argument encode uses the platform default charset.
			String url = ServerUrls.pkDeclarationSetUrl(URLEncoder.encode(declaration), 21042);
			Logger.debug(UserGameInfoActivity.getLogTag(activity), "------updeclaration----" + url);
			UserGameInfoActivity.getLoading(activity).showLoading();
			HttpClient2.getInstance().get(url,
					new DeclarationUploadCallback(this, 26, declaration));
		}

	}
}
