package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class AvatarLoadCallback extends AvatarCallback {

	private UserInfoActivity activity;

	public AvatarLoadCallback(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void handleResult(Object result) {
		String url = (String) result;
		// A null or empty URL keeps the current head icon.
		if (url == null || url.equals("")) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, UserInfoActivity.getHeadIconImage(activity), ImageOptions.avatarSmallOptions);
	}
}
