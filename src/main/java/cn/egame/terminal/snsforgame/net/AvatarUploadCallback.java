/*
 * Handles the result of an avatar upload for the user-info screen. On success with a non-empty
 * image URL it reloads the avatar, posts an empty message through HandlerRegistry and shows a
 * success toast. An empty URL or a failure shows an error toast.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

/**
 * 头像上传 回调
 * 
 */
public final class AvatarUploadCallback implements EventDispatcher {

    private UserInfoActivity activity;

    private String imageUrl;

    public AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(int which, Object... data) {
    	// which 0 means success, with the URL in data[0]; any other value shows the post-error
    	// toast.
    	if (which == 0) {
            Object pAvatarUrl = data[0];
            imageUrl = pAvatarUrl.toString();
            if (!TextUtils.isEmpty(imageUrl)) {
                UserInfoActivity.reloadAvatar(activity);
                HandlerRegistry.sendEmptyMessage(1, 1);
                ToastUtil.showShortRes(R.string.toast_image_upload_success);
            } else {
                ToastUtil.showShortRes(R.string.toast_error_pic);
            }
        } else {
            ToastUtil.showShortRes(R.string.toast_post_error);
        }
    }
}
