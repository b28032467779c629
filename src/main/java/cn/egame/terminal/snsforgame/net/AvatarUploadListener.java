package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.R;

public final class AvatarUploadListener implements EventDispatcher{
	
	private String uploadedUrl;

	
	@Override
	public void dispatch(int resultCode, Object... args) {
		// Needs resultCode 0, a non-null args[0] and a non-empty URL before message 1 is sent.
		// Otherwise an error toast is shown.
		if (resultCode == 0) {
			uploadedUrl = args[0].toString();
			if(!TextUtils.isEmpty(uploadedUrl)){
				HandlerRegistry.sendEmptyMessage(1, 1);
				ToastUtil.showShortRes(R.string.toast_image_upload_success);
			}else{
				ToastUtil.showShortRes(R.string.toast_error_pic);
			}
		} else {
			ToastUtil.showShortRes(R.string.toast_post_error);
		}
		
	}

}
