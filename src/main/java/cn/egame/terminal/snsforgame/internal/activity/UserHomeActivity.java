/*
 * Shows a user's home page: a header with the avatar, profile text and action buttons, above a
 * paged list of the games that user has played. It treats the page as the viewer's own when the
 * "uid" extra is missing or equals the app's user id, and stores that in relationType as 4. Game
 * pages and the profile are fetched through AsyncHttpClient, and the callbacks feed results back
 * through the public static methods, which read and change this activity's private fields. The
 * static accessors and the Handler registered under keys 1 and 4 are how code outside the class
 * reaches this state.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.UserHomeLoadMoreListener;
import cn.egame.terminal.snsforgame.net.AvatarUploadListener;
import cn.egame.terminal.snsforgame.net.AvatarUploadTask;
import cn.egame.terminal.snsforgame.net.BitmapUtil;
import cn.egame.terminal.snsforgame.net.DeleteFriendDialogListener;
import cn.egame.terminal.snsforgame.net.EmptyDialogClickListener;
import cn.egame.terminal.snsforgame.net.FriendRequestCallback;
import cn.egame.terminal.snsforgame.net.HandlerRegistry;
import cn.egame.terminal.snsforgame.net.HomeRefreshClickListener;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.PageLoadCallback;
import cn.egame.terminal.snsforgame.net.PhotoChooseDialog;
import cn.egame.terminal.snsforgame.net.PopupDialogBuilder;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UnreadCountCallback;
import cn.egame.terminal.snsforgame.net.UserGameAdapter;
import cn.egame.terminal.snsforgame.net.UserHomeHandler;
import cn.egame.terminal.snsforgame.net.UserInfoLoadCallback;
import cn.egame.terminal.snsforgame.net.UserPageData;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The click handler covers every header button and the avatar. Each action first needs a network
 * connection and then a pass from AccountUtils.isAllowedToEnterNoDialog.
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener {
	private ListView contentListView;
	private UserGameAdapter adapter;
	private LayoutInflater inflater;
	private Loading loading;
	private Footer footer;
	/**
	 * Next page number to request. It starts at 0 and goes up by one after each page that returns
	 * games.
	 */
	private int page = 0;
	/**
	 * 4 means the viewer's own page. For another user it stays 0 until showUserInfo sets it to 3
	 * (friend) or 2 (not a friend).
	 */
	private int relationType;
	private int userId;
	private UserItem userItem;

	private RelativeLayout resultLayout;
	private LinearLayout otherButtonsLayout;
	private LinearLayout myButtonsLayout;
	private LinearLayout myInfoBtn;
	private RelativeLayout myFriendsBtn;
	private ImageView userHead;
	private TextView userName;
	private TextView userInfo;
	private TextView gamePlayedTitle;
	private TextView gamePlayedNum;

	private ImageView newMsgFlag;

	private LinearLayout addFriendBtn;
	private LinearLayout delFriendBtn;
	private LinearLayout sendMsgBtn;
	
	private LinearLayout loadingMargin;

	/**
	 * Registered in onCreate and unregistered in onDestroy under the same two keys, so it stops
	 * getting messages once the activity is gone.
	 */
	private Handler handler = new UserHomeHandler(this);

	/**
	 * These static getters and setters let code outside the class reach private fields. They have
	 * no side effects.
	 */
	public static int getUserId(UserHomeActivity activity) {
		return activity.userId;
	}

	public static void setUserItem(UserHomeActivity activity, UserItem item) {
		activity.userItem = item;
	}

	public static UserItem getUserItem(UserHomeActivity activity) {
		return activity.userItem;
	}

	public static ImageView getNewMsgFlag(UserHomeActivity activity) {
		return activity.newMsgFlag;
	}

	public static LinearLayout getAddFriendBtn(UserHomeActivity activity) {
		return activity.addFriendBtn;
	}

	public static LinearLayout getDelFriendBtn(UserHomeActivity activity) {
		return activity.delFriendBtn;
	}

	public static LinearLayout getLoadingMargin(UserHomeActivity activity) {
		return activity.loadingMargin;
	}

	public static Footer getFooter(UserHomeActivity activity) {
		return activity.footer;
	}

	public static Loading getLoading(UserHomeActivity activity) {
		return activity.loading;
	}

	public static UserGameAdapter getAdapter(UserHomeActivity activity) {
		return activity.adapter;
	}

	public static int getPage(UserHomeActivity activity) {
		return activity.page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.inflater.inflate(R.layout.egame_user_home, contentLayout);

		// Registration uses integer keys. The same keys must be passed to unregister in onDestroy.
		HandlerRegistry.register(1, handler);

		HandlerRegistry.register(4, handler);

		// A missing uid gives -1, and that is treated like the viewer's own id: both select the
		// own-page layout.
		userId = getIntent().getIntExtra("uid", -1);
		if (userId == -1 || userId == EgameSnsApp.getUserId()) {
			relationType = 4;
		}

		// When "firstone" is set, the page shows a cancel control in place of back.
		if (getIntent().getBooleanExtra("firstone", false)) {
			setCancelVisible(true);
			setBackVisible(false);
		} else {
			setCancelVisible(false);
			setBackVisible(true);
		}

		inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.egame_user_home_header, null);

		// The Loading widget sits inside the header's result area, so loading, reload and no-data
		// states show below the profile and not over the whole list.
		resultLayout = (RelativeLayout) header
				.findViewById(R.id.resultrelative);

		loading = new Loading(UserHomeActivity.this);
		loading.attachTo(resultLayout);
		
		loadingMargin=(LinearLayout)header.findViewById(R.id.loadingmargin);

		myButtonsLayout = (LinearLayout) header.findViewById(R.id.lin1);
		otherButtonsLayout = (LinearLayout) header.findViewById(R.id.lin2);

		myInfoBtn = (LinearLayout) myButtonsLayout
				.findViewById(R.id.my_info_btn);
		myFriendsBtn = (RelativeLayout) myButtonsLayout
				.findViewById(R.id.my_friends_btn);
		newMsgFlag = (ImageView) myButtonsLayout
				.findViewById(R.id.newmsgflag);
		delFriendBtn = (LinearLayout) otherButtonsLayout
				.findViewById(R.id.del_friend_btn);
		addFriendBtn = (LinearLayout) otherButtonsLayout
				.findViewById(R.id.add_friend_btn);
		sendMsgBtn = (LinearLayout) otherButtonsLayout.findViewById(R.id.send_msg_btn);
		
		userHead = (ImageView) header.findViewById(R.id.user_head);
		// The avatar passed by the caller is shown at once. showUserInfo replaces it once the
		// profile arrives.
		String path = getIntent().getStringExtra("avatar_url");

		if (path != null && !path.equals(""))
			ImageLoader.getInstance().displayImage(path, userHead,
					ImageOptions.avatarLargeOptions);

		userName = (TextView) header.findViewById(R.id.user_name);
		userInfo = (TextView) header.findViewById(R.id.user_info);

		gamePlayedTitle = (TextView) header
				.findViewById(R.id.game_played_title);
		gamePlayedNum = (TextView) header
				.findViewById(R.id.game_played_title_num);

		contentListView = (ListView) findViewById(R.id.content_listview);
		// The header and footer must be added before setAdapter for the list to wrap them.
		contentListView.addHeaderView(header);
		footer = new Footer(this);
		contentListView.addFooterView(footer);
		ArrayList items = new ArrayList();
		// userItem is still null here, because nothing in onCreate sets it before this line.
		adapter = new UserGameAdapter(this, items, relationType, userItem);
		contentListView.setAdapter(adapter);

		// The footer's listener asks for more pages, and the loading widget's listener restarts
		// from page 0.
		footer.setLoadListener(new UserHomeLoadMoreListener(this));
		loading.setReloadListener(new HomeRefreshClickListener(this));

		myInfoBtn.setOnClickListener(this);
		myFriendsBtn.setOnClickListener(this);
		delFriendBtn.setOnClickListener(this);
		addFriendBtn.setOnClickListener(this);
		sendMsgBtn.setOnClickListener(this);
		userHead.setOnClickListener(this);

		// Only the own page shows the info and friends buttons and makes the avatar clickable for
		// uploads. Other users' pages show the add, delete and message buttons.
		if (relationType == 4) {
			String myTitle = getResources().getString(R.string.my_home_title);
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			if (titleView != null) {
				titleView.setText(myTitle);
			}
			
			myButtonsLayout.setVisibility(View.VISIBLE);

			otherButtonsLayout.setVisibility(View.GONE);
			
			gamePlayedTitle.setText(getResources().getString(
					R.string.game_played_me_title));

			userHead.setClickable(true);
		} else {
			String otherTitle = getResources()
					.getString(R.string.user_home_title);
			TextView titleView = (TextView) findViewById(R.id.tv_title);
			if (titleView != null) {
				titleView.setText(otherTitle);
			}
			
			myButtonsLayout.setVisibility(View.GONE);
			otherButtonsLayout.setVisibility(View.VISIBLE);
			
			gamePlayedTitle.setText(getResources().getString(
					R.string.game_played_others_title));

			userHead.setClickable(false);

		}


		// The game list and the profile are requested separately, and either may return first.
		reload();
		loadUserInfo();
	}

	public static void reload(UserHomeActivity activity) {
		activity.reload();
	}

	/**
	 * Shows the loading state, empties a non-empty adapter, then requests page 0. onHomeDataLoaded
	 * treats a page 0 result as a replacement for the list.
	 */
	private void reload() {
		
		loadingMargin.setVisibility(View.VISIBLE);
		
		loading.showLoadingState();
		if (adapter != null && adapter.getCount() != 0) {
			adapter.clearItems();
		}

		loadPage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the own page the unread-message count is fetched again on every resume, so it is
		// fresh after returning from other screens.
		if (relationType == 4) {
			String url = ServerUrls.messageCountUrl();
			AsyncHttpClient.getInstance().getSimple(url,
					new UnreadCountCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		HandlerRegistry.unregister(1,handler);
		HandlerRegistry.unregister(4,handler);
	}

	public static void loadUnreadCount(UserHomeActivity activity) {
		String url = ServerUrls.messageCountUrl();
		AsyncHttpClient.getInstance().getSimple(url, new UnreadCountCallback(activity));
	}

	public static void loadPageFor(UserHomeActivity activity, int page) {
		activity.loadPage(page);
	}

	/**
	 * Asks for 10 games per page. The own page passes -1 in place of a user id; other pages pass
	 * userId. PageLoadCallback receives the page number so the result can be handled as the first
	 * or a later page.
	 */
	private void loadPage(int page) {
		String url = relationType == 4 ? ServerUrls
				.playedGamesUrl(page, 10, -1) : ServerUrls.playedGamesUrl(page,
				10, userId);

		AsyncHttpClient.getInstance().getSimple(url,
				new PageLoadCallback(this, page));
	}

	public static UserPageData parseHomeData(UserHomeActivity activity, JSONObject json) {
		UserPageData data = new UserPageData();
		// "code" is the server result code. A missing code reads as -1000 and so
		// counts as an error.
		data.code = json.optInt("code", -1000);
		// The paging info comes from ext.main, while the game items are built from the whole ext
		// object.
		JSONObject extObject = json.optJSONObject("ext");
		data.page = PageItemFactory.createPageItem(extObject.optJSONObject(
				"main"));
		data.items = GameItemFactory.createGameItemsFromUserHome(extObject);
		return data;
	}

	/**
	 * Handles one loaded page. page is the page that was requested. For page 0, errors and empty
	 * results go to the loading area instead of the footer.
	 */
	public static void onHomeDataLoaded(UserHomeActivity activity, int page, UserPageData data) {
		// A null result is only logged, so any loading or footer state already on screen stays as
		// it is.
		if (data == null) {
			Logger.error("kyson", activity.getString(R.string.get_no_data));
			return;
		}
		// Any non-zero code is an error. Page 0 offers reload in the loading area, and later pages
		// offer it in the footer.
		if (data.code != 0) {
			Logger.error("kyson", activity.getString(R.string.server_error) );
			
			if (page == 0) {
				activity.loadingMargin.setVisibility(View.VISIBLE);
				activity.loading.showReloadState();
			} else {
				activity.footer.showReloadState();
			}
			return;
		}

		List items = data.items;

		// The header count shows the server's total, not the number loaded, e.g. a total of 25 is
		// shown as "(25)" even after only 10 games are loaded.
		if (data.page != null) {
			int gameplayTotalNum = data.page.getTotal();
			activity.gamePlayedNum.setText(new StringBuilder().append('(')
					.append(gameplayTotalNum).append(')').toString());
		}

		if (items == null || activity.adapter == null) {
			return;
		}
		// An empty page ends paging, so the footer is removed. On page 0 it also clears the list
		// and shows a no-data message that differs for the own page and another user's page.
		if (items.isEmpty()) {
			if (page == 0) {
				if (activity.relationType == 4) {
					Logger.error("kyson", activity.getString(R.string.get_no_data) );
					activity.adapter.clearItems();

					activity.loadingMargin.setVisibility(View.VISIBLE);
					activity.loading.showNoData(activity.getString(R.string.game_played_no_result_me));
				} else {
					activity.adapter.clearItems();
					
					activity.loadingMargin.setVisibility(View.VISIBLE);
					activity.loading.showNoData(activity.getString(R.string.game_played_no_result_other));
				}
			} else {
				Logger.error("kyson", activity.getString(R.string.last_page) );
			}
			activity.contentListView.removeFooterView(activity.footer);
		} else {
			// Page 0 replaces the adapter's items, and later pages append to them. Either way the
			// footer goes back to tap-to-load and page moves on by one.
			if (page == 0) {
				activity.loadingMargin.setVisibility(View.GONE);
				
				activity.loading.hideLoading();
				activity.adapter.setItems(items);
			} else {
				activity.adapter.addItems(items);
				activity.footer.hideFooter();
			}
			activity.footer.showClickToLoadState();
			activity.page++;

			// 这页数据加载完时已经可以加载全所有页
			if (data.page.isAll(activity.adapter.getCount())) {
				activity.contentListView.removeFooterView(activity.footer);
			}
		}
	}

	public static void loadUserInfoFor(UserHomeActivity activity) {
		activity.loadUserInfo();
	}

	/**
	 * Own and other profiles use different user id and second arguments. The callback receives
	 * this activity to show the result.
	 */
	private void loadUserInfo() {
		String url = relationType == 4 ? ServerUrls
				.userInfoUrl(-1, 20007) : ServerUrls
				.userInfoUrl(userId, 20008);
		AsyncHttpClient.getInstance().getSimple(url, new UserInfoLoadCallback(this));
	}

	// 是不是自己的主页，显示相应的按钮
	public static void updateButtons(UserHomeActivity activity) {
		// Only for another user's page: 2 shows add-friend, and any other value, such as 3 set by
		// showUserInfo, shows delete-friend. It reads relationType, so it only reflects friendship
		// after showUserInfo has run.
		if (activity.relationType != 4) {
			if (activity.relationType == 2) {
				activity.delFriendBtn.setVisibility(View.GONE);
				activity.addFriendBtn.setVisibility(View.VISIBLE);
			} else { // 是好友
				activity.delFriendBtn.setVisibility(View.VISIBLE);
				activity.addFriendBtn.setVisibility(View.GONE);
			}
		}
	}

	public static void showUserInfo(UserHomeActivity activity, UserItem item) {
		activity.userName.setText(item.getNickname());
		
		// The profile line is built from gender, then age, province and city. A sex of 0 gives no
		// gender text.
		String sex= item.getSex() == 0 ? "" : NetworkUtil.genderText(item.getSex());
		// A null birthday gives "-". Otherwise the computed age is wrapped with the suffix, e.g.
		// age 20 gives "(20岁)-". With province P and city C the line reads gender text +
		// "(20岁)-P-C".
		String ageText = item.getBirthday() == null ? "-" : item.getBirthday() == null ? ""
				: "(" + TimeUtils.computeAge(item.getBirthday()) + "岁)-";
		String province = item.getProvince() == null ? "" : item.getProvince() + '-';
		// A null city falls back to the fixed text "地球人", and a null province is dropped together
		// with its dash.
		String city = item.getCity() == null ? "地球人" : item.getCity();
		StringBuffer sb = new StringBuffer().append(sex).append(ageText)
				.append(province).append(city);
		activity.userInfo.setText(sb.toString());
		
		ImageLoader.getInstance().displayImage(item.getAvatarUrl(), activity.userHead, ImageOptions.avatarLargeOptions);
		// The own page keeps 4. For other users friendship is decided here, which is why
		// updateButtons depends on this call.
		if (activity.relationType != 4) {
			if (item.isMyFriend()) { // 如果是自己的好友
				activity.relationType = 3;
			} else {
				activity.relationType = 2;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no network only a toast is shown and no button action runs.
		if (!NetworkUtil.isNetworkConnected()) {
			ToastUtil.showShortRes(R.string.toast_network_error2);
		} else {
			int id = v.getId();
			if (id == R.id.my_info_btn) {
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					Intent intent = new Intent(this, UserInfoActivity.class);
					// Started for a result with code 103. onActivityResult handles only 101 and
					// 102, so this result falls through to the default branch.
					startActivityForResult(intent, 103);
				}

			} else if (id == R.id.my_friends_btn) {
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					Intent intent = new Intent(this, FriendListActivity.class);
					startActivity(intent);
				}
				
			} else if (id == R.id.del_friend_btn) {
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					PopupDialogBuilder builder = new PopupDialogBuilder(this);
					builder.message = getString(R.string.del_friend_confirm);
					builder.negativeText = getString(R.string.cancel);
					builder.positiveText = getString(R.string.ok);
					builder.negativeListener = new EmptyDialogClickListener();
					builder.positiveListener = new DeleteFriendDialogListener(this);
					builder.createDialog().show();
				}

			} else if (id == R.id.add_friend_btn) {
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					// The button is disabled and relabelled before the request is sent, so it
					// cannot be pressed twice while the request is in flight.
					addFriendBtn.setEnabled(false);
					TextView addText = (TextView) addFriendBtn.findViewById(R.id.add_friend_textview);
					addText.setCompoundDrawables(null, null, null, null);
					addText.setText(getString(R.string.req_sended));
					
					String url;
					// The request is only sent for a uid other than -1 and 0. In those cases the
					// button still stays disabled.
					if (userId != -1 && userId != 0) {
						url = ServerUrls.setFriendUrl(userId);
						AsyncHttpClient.getInstance().getSimple(url,
								new FriendRequestCallback(this));
					}
				}
			} else if(id == R.id.send_msg_btn){
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					Intent intent =  new Intent(this,MsgDetailActivity.class);
					intent.putExtra("uid", userId);
					// Avatar and nickname are passed only once the profile has loaded. Before that
					// only uid is sent.
					if (this.userItem != null) {
						intent.putExtra("paths", this.userItem.getAvatarUrl());
						intent.putExtra("nick_name", this.userItem.getNickname());
					}
					startActivity(intent);
				}
			}else if(id == R.id.user_head){
				if (AccountUtils.isAllowedToEnterNoDialog(UserHomeActivity.this)) {
					// Only reachable on the own page, because the avatar is made clickable only
					// there.
					new PhotoChooseDialog(UserHomeActivity.this, R.style.popup_dialog).showCentered();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 101:// 来自相机的图片
			try {
				// The camera result is read back from a fixed file in external storage, not from
				// the returned Intent.
				String filePath = new StringBuilder()
						.append(Environment.getExternalStorageDirectory())
						.append("/avatarTemp.png").toString();
				Bitmap bitmap = BitmapUtil.decodeFile(filePath);
				uploadAvatar(
						bitmap,
						new StringBuilder()
								.append(Environment
										.getExternalStorageDirectory())
								.append("/avatarTemp.png").toString());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("kyson",
						getString(R.string.toast_camera_pic_error) );
			}
			break;
		case 102:// 来自相册的图片
			try {
				Uri originalUri = data.getData();
				String filePath;
				if (originalUri.toString().startsWith("file://")) {
					filePath = originalUri.toString().replace("file://", "");
				} else {
					Cursor actualimagecursor = getContentResolver().query(originalUri, null,
							null, null, null);
					// The cursor is closed in finally, so it is released even when the DATA column
					// is missing and getColumnIndexOrThrow throws.
					try {
						actualimagecursor.moveToFirst();
						filePath = actualimagecursor.getString(actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					} finally {
						actualimagecursor.close();
					}
				}

				Bitmap bitmap = BitmapUtil.decodeFile(filePath);

				uploadAvatar(bitmap, filePath);

			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("kyson",
						getString(R.string.toast_error_pic) );
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the token, "100" and the file path to the upload task, in that order, and passes the
	 * decoded bitmap and upload URL to its constructor.
	 */
	private void uploadAvatar(final Bitmap image, String filePath) {
		String url = ServerUrls.imageUploadUrl();

		AvatarUploadTask task = new AvatarUploadTask(UserHomeActivity.this,
				new AvatarUploadListener(), image, url);

		String token = UserPrefs.getToken(this);
		task.execute(new String[] { token, "100", filePath });

		// 打个log
		SnsUtils.logActionCode(21033, false, null);
	}
}
