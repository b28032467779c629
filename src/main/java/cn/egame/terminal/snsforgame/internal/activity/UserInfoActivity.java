/*
 * Builds the user profile screen, loads the signed-in user's data asynchronously and shows it in
 * labelled rows, while a Loading overlay covers the content until the data arrives. A single
 * shared item click listener handles taps on the rows. Dialogs for gender, birthday and photo
 * choice, plus child screens, feed edits back through onActivityResult or submitProfileField,
 * which post changes to the server. Static accessors give the listener and callback classes in the
 * net package access to this activity's private views and state.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.net.UserInfoItemClickListener;
import cn.egame.terminal.snsforgame.net.UserInfoClickListener;
import cn.egame.terminal.snsforgame.net.UserInfoLoadCallbackForInfo;
import cn.egame.terminal.snsforgame.net.BirthdaySetListener;
import cn.egame.terminal.snsforgame.net.SexChoiceListener;
import cn.egame.terminal.snsforgame.net.AvatarLoadCallback;
import cn.egame.terminal.snsforgame.net.AvatarUploadCallback;
import cn.egame.terminal.snsforgame.net.UserInfoListUpdateCallback;
import cn.egame.terminal.snsforgame.net.UserInfoUpdateCallback;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SexChooseDialog;
import cn.egame.terminal.snsforgame.net.CancellableDatePickerDialog;
import cn.egame.terminal.snsforgame.net.BitmapUtil;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.PhotoChooseDialog;
import cn.egame.terminal.snsforgame.net.FormRequestTask;
import cn.egame.terminal.snsforgame.net.AvatarUploadTask;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoActivity extends BaseActivity {
	private RelativeLayout contentLayout,headIcon,nickname,enableContacts,sex,birthday,area,account;
	private TextView textAccount,textNickname,textSex,textBirthday,textCity;
	private ImageView headIconImg;
	private Calendar calendar;
	/**
	 * Stored and returned only through the static setter and getter below; no method in this class
	 * reads it directly.
	 */
	private String pendingBirthday;
	private Loading loading;
	private UserItem userItem;

	/**
	 * These static accessors expose private fields to the listener and callback classes
	 * constructed with this activity, which have no other access to them.
	 */
	public static TextView getNicknameText(UserInfoActivity userInfoActivity) {
		return userInfoActivity.textNickname;
	}

	public static TextView getBirthdayText(UserInfoActivity userInfoActivity) {
		return userInfoActivity.textBirthday;
	}

	public static ImageView getHeadIconImage(UserInfoActivity userInfoActivity) {
		return userInfoActivity.headIconImg;
	}

	public static Loading getLoading(UserInfoActivity userInfoActivity) {
		return userInfoActivity.loading;
	}

	public static void setUserItem(UserInfoActivity userInfoActivity,UserItem userItem) {
		userInfoActivity.userItem = userItem;
	}

	public static UserItem getUserItem(UserInfoActivity userInfoActivity) {
		return userInfoActivity.userItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen layout is inflated into the base class's container before any findViewById
		// call, because every lookup below depends on those views existing.
		inflater.inflate(R.layout.egame_user_info, super.contentLayout);
		String title = getResources().getString(R.string.user_info_title);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(title);
		}
		setBackVisible(true);
		contentLayout = (RelativeLayout) findViewById(R.id.userinfocontentre);
		loading = new Loading(this);
		// The overlay is added as a full-size child of the content area, so while it is visible it
		// covers the profile rows.
		loading.attachTo(contentLayout);
		account = (RelativeLayout) findViewById(R.id.account);
		headIcon = (RelativeLayout) findViewById(R.id.headicon);
		nickname = (RelativeLayout) findViewById(R.id.nickname);
		enableContacts = (RelativeLayout) findViewById(R.id.enablecontacts);
		sex = (RelativeLayout) findViewById(R.id.sex);
		birthday = (RelativeLayout) findViewById(R.id.birthday);
		area = (RelativeLayout) findViewById(R.id.area);
		textAccount = (TextView) findViewById(R.id.textaccount);
		textNickname = (TextView) findViewById(R.id.textnickname);
		textSex = (TextView) findViewById(R.id.textsex);
		textBirthday = (TextView) findViewById(R.id.textbirthday);
		textCity = (TextView) findViewById(R.id.textcity);
		headIconImg = (ImageView) findViewById(R.id.headIconImg);
		UserInfoItemClickListener itemClickListener = new UserInfoItemClickListener(this);
		account.setOnClickListener(itemClickListener);
		headIcon.setOnClickListener(itemClickListener);
		nickname.setOnClickListener(itemClickListener);
		enableContacts.setOnClickListener(itemClickListener);
		sex.setOnClickListener(itemClickListener);
		birthday.setOnClickListener(itemClickListener);
		area.setOnClickListener(itemClickListener);
		// The overlay's click listener only fires in its reload state, because the overlay
		// disables itself while loading or showing no data.
		loading.setReloadListener(new UserInfoClickListener(this));
		loading.showLoadingState();
		// The same request is built again in reloadUserInfo, so a change to the URL arguments or
		// the callback is needed in both places.
		String url = ServerUrls.userInfoUrl(-1, 20009);
		AsyncHttpClient.getInstance().getSimple(url,
				new UserInfoLoadCallbackForInfo(this));
	}

	/**
	 * Shows the spinner and repeats the onCreate request, so the result is delivered to the same
	 * kind of callback as the first load.
	 */
	public static void reloadUserInfo(UserInfoActivity userInfoActivity) {
		userInfoActivity.loading.showLoadingState();
		String url = ServerUrls.userInfoUrl(-1, 20009);
		AsyncHttpClient.getInstance().getSimple(url,
				new UserInfoLoadCallbackForInfo(userInfoActivity));
	}

	/**
	 * Does nothing for a null user. Each missing field shows the fill-in placeholder, so a user
	 * with only a phone number shows that number plus four placeholders.
	 */
	public static void bindUserInfo(UserInfoActivity userInfoActivity,
			UserItem user) {
		if (user != null) {
			// When the account already has a phone number, its row is disabled so it can no longer
			// be tapped; otherwise it shows a prompt and stays tappable.
			if (user.getPhone() != null) {
				userInfoActivity.textAccount.setText(user.getPhone());
				userInfoActivity.account.setEnabled(false);
			} else {
				userInfoActivity.textAccount.setText(userInfoActivity
						.getString(R.string.account_complete));
				userInfoActivity.account.setEnabled(true);
			}
			String nicknameText = userInfoActivity.getString(R.string.fill_in);
			if (user.getNickname() == null) {
			} else {
				nicknameText = user.getNickname();
			}
			userInfoActivity.textNickname.setText(nicknameText);
			String sexText = NetworkUtil.genderText(user.getSex());
			// genderText returns an empty string for a sex value it does not map, and that case
			// also shows the placeholder.
			if ("".equals(sexText)) {
				sexText = userInfoActivity.getString(R.string.fill_in);
			}
			userInfoActivity.textSex.setText(sexText);
			String birthdayText = userInfoActivity.getString(R.string.fill_in);
			if (user.getBirthday() == null) {
			} else {
				birthdayText = user.getBirthday();
			}
			userInfoActivity.textBirthday.setText(birthdayText);
			String cityText = userInfoActivity.getString(R.string.fill_in);
			if (user.getCity() != null) {
				cityText = user.getCity();
			}
			userInfoActivity.textCity.setText(cityText);
			// The avatar is fetched by the image loader into the header image, using the
			// small-avatar display options.
			ImageLoader.getInstance().displayImage(user.getAvatarUrl(),
					userInfoActivity.headIconImg, ImageOptions.avatarSmallOptions);
		}
	}

	public static void setCalendar(UserInfoActivity userInfoActivity,
			Calendar calendar) {
		userInfoActivity.calendar = calendar;
	}

	public static Calendar getCalendar(UserInfoActivity userInfoActivity) {
		return userInfoActivity.calendar;
	}

	public static void setPendingBirthday(UserInfoActivity userInfoActivity,
			String pendingBirthday) {
		userInfoActivity.pendingBirthday = pendingBirthday;
	}

	public static String getPendingBirthday(UserInfoActivity userInfoActivity) {
		return userInfoActivity.pendingBirthday;
	}

	/**
	 * Opens the birthday picker from year, month and day strings, falling back to 1990, 1 and 1.
	 */
	public final void showDatePicker(String year, String month, String day) {
		int pickerYear = 1990;
		int pickerMonth = 1;
		int pickerDay = 1;
		// Parsing stops at the first failure, so values parsed before it are kept. For example,
		// "1988", "x", "5" gives year 1988, month 1, day 1. The month string is reduced by one, so
		// "3" is passed as 2.
		try {
			pickerYear = Integer.parseInt(year);
			pickerMonth = Integer.parseInt(month) - 1;
			pickerDay = Integer.parseInt(day);
		} catch (Exception e) {
		}
		CancellableDatePickerDialog datePickerDialog = new CancellableDatePickerDialog(this,
				new BirthdaySetListener(this), pickerYear, pickerMonth, pickerDay);
		datePickerDialog.setCancelButton(null);
		datePickerDialog.show();
	}

	/**
	 * The preselected value comes from the label currently shown, not from the user data: the two
	 * fixed labels map to 1 and 2, and any other text, including the placeholder, maps to 0.
	 */
	public static void showGenderDialog(UserInfoActivity userInfoActivity) {
		int userSex = 0;
		String sex = userInfoActivity.textSex.getText().toString();
		if (sex.equals("男")) {
			userSex = 1;
		} else if (sex.equals("女")) {
			userSex = 2;
		} else {
			userSex = 0;
		}
		SexChooseDialog sexChooseDialog = new SexChooseDialog(
				userInfoActivity,8, userSex);
		sexChooseDialog.setOnSexChosenListener(new SexChoiceListener(
				userInfoActivity, sexChooseDialog));
		sexChooseDialog.showDialog();
	}

	public static void showPopupDialog(UserInfoActivity userInfoActivity) {
		new PhotoChooseDialog(userInfoActivity, R.style.popup_dialog).showCentered();
	}

	/**
	 * Uses different URL arguments from the full profile load, and its result goes to an
	 * avatar-specific callback.
	 */
	public static void reloadAvatar(UserInfoActivity userInfoActivity) {
		String url = ServerUrls.userInfoUrl(-1, -1);
		AsyncHttpClient.getInstance().getSimple(url,
				new AvatarLoadCallback(userInfoActivity));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Decodes the image from a fixed file at the root of external storage and uploads it;
			// any exception is logged, and the screen is left unchanged.
			case 101:
				try {
					Bitmap editAvatar = BitmapUtil
							.decodeFile(Environment.getExternalStorageDirectory() + "/avatarTemp.png");
					String imgPath = Environment.getExternalStorageDirectory()
							+ "/avatarTemp.png";
					uploadAvatar(editAvatar, imgPath);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError("marlow", this.getString(R.string.toast_camera_pic_error));
				}
				break;
			case 102:
				try {
					// A file URI is turned into a path directly; anything else is resolved through
					// the content resolver, and the first row's data column is used as the path.
					// Missing data or an empty cursor throws here and ends in the log below.
					Uri uri = data.getData();
					String imgPath = null;
					if (uri.toString().startsWith("file://")) {
						imgPath = uri.toString().replace("file://", "");
					} else {
						ContentResolver resolver = getContentResolver();
						Cursor cursor = resolver.query(uri, null, null, null,
								null);
						try {
							cursor.moveToFirst();
							imgPath = cursor.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						} finally {
							cursor.close();
						}
					}
					Bitmap editAvatar = BitmapUtil
							.decodeFile(imgPath);
					uploadAvatar(editAvatar, imgPath);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError("marlow", this.getString(R.string.toast_error_pic));
				}
				break;
			case 105:
				// Only the label is updated here; this branch sends no request.
				String nickStr = data.getStringExtra("nick_edited");
				textNickname.setText(nickStr);
				break;
			case 104:
				String province_name = data.getStringExtra("province_name");
				String city_name = data.getStringExtra("city_name");
				// Province goes in at index 0 and city at index 1, and applyCity depends on that
				// order when it reads index 1.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("province", province_name));
				list.add(new BasicNameValuePair("city", city_name));
				// The callback is built with the same pair list twice and serves as both the form
				// request and its response handler, so its request field is what gets posted.
				FormRequestTask taskRequest = new UserInfoListUpdateCallback(this,list, list);
				AsyncHttpClient.getInstance().post(ServerUrls.updateInfoUrl(),
						taskRequest.request, taskRequest);
				break;
			case 106:
				// The account label is refreshed from a value stored in UserPrefs rather than from
				// the result intent.
				textAccount.setText(UserPrefs.getApn(this));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Passes three strings to the upload task in this order: the stored token, the fixed value
	 * "100", and the local image path.
	 */
	private void uploadAvatar(Bitmap avatar, String imgPath) {
		String imgUploadUrl = ServerUrls.imageUploadUrl();
		new AvatarUploadTask(this, new AvatarUploadCallback(this), avatar,
		imgUploadUrl).execute(new String[] { UserPrefs.getToken(this),"100",
			imgPath });
		// The action code is logged right after the task is started, without waiting for its
		// result.
		SnsUtils.logActionCode(21033, false, null);
	}
	
	/**
	 * Expects the province/city list built in onActivityResult and shows the value of its second
	 * pair; a shorter list throws IndexOutOfBoundsException.
	 */
	public static void applyCity(UserInfoActivity userInfoActivity, List list) {
		userInfoActivity.textCity.setText(((NameValuePair)list.get(1)).getValue());
	}
	
	/**
	 * Posts one name/value pair to the profile update URL. The callback gets the name and value
	 * twice, once for the request body and once for its own use afterwards.
	 */
	public final void submitProfileField(String fieldName, String fieldValue) {
		FormRequestTask updateTask = new UserInfoUpdateCallback(
				this, fieldName, fieldValue, fieldName, fieldValue);
		AsyncHttpClient.getInstance().post(ServerUrls.updateInfoUrl(),
				updateTask.request,
				updateTask);
	}
	
	/**
	 * Only "sex" and "birthday" are handled, and any other name changes nothing. A sex value must
	 * parse as an integer, or Integer.valueOf throws NumberFormatException.
	 */
	public static void applyFieldValue(UserInfoActivity userInfoActivity,String name, String value) {
		if(name.equals("sex")){
			userInfoActivity.textSex.setText(NetworkUtil.genderText(Integer.valueOf(value).intValue()));
		}else if(name.equals("birthday")){
			userInfoActivity.textBirthday.setText(value);
		}
	}
}
