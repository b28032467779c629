/*
 * Fills the user game info screen from the first response item, read as a UserItem. It loads the
 * avatar into the header image, sets the nickname, sets the line built by describeUser, and shows
 * the declaration. An error code shows the reload state, while code 0 with no items leaves the
 * screen unchanged.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class UserGameInfoRequest extends SnsResponseCallback {

    private UserGameInfoActivity activity;

    public UserGameInfoRequest(UserGameInfoActivity activity, int action) {
        super(29);
        this.activity = activity;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        if (r.code == 0) {
            if (r.items.size() > 0) {
                UserItem user = (UserItem) r.items.get(0);

                ImageLoader.getInstance().displayImage(user.getAvatarUrl(), UserGameInfoActivity.getHeadImage(activity),
                        ImageOptions.avatarSmallOptions);
                ((TextView) activity.findViewById(R.id.tv_user_name)).setText(user.getNickname());
                ((TextView) activity.findViewById(R.id.tv_age_address)).setText(UserGameInfoActivity.describeUser(
                        activity, user));
                // The declaration is stored on the activity before it is shown, so later reads
                // return this user's value. An empty or null declaration shows a prompt asking the
                // user to post a battle declaration instead.
                UserGameInfoActivity.setDeclaration(activity, user.getDeclaration());
                if (TextUtils.isEmpty(UserGameInfoActivity.getDeclaration(activity))) {
                    UserGameInfoActivity.getDeclarationView(activity).setText("赶紧发表你的战斗宣言吧~");
                } else {
                    UserGameInfoActivity.getDeclarationView(activity).setText(
                            UserGameInfoActivity.getDeclaration(activity));
                }
            }
        } else {
            UserGameInfoActivity.getLoading(activity).showReloadState();
        }

    }
}
