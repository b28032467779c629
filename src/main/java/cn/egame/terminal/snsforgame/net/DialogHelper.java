/*
 * Builds the SDK's dialogs, toasts and popups from layout resources and wires each dialog button
 * to a small listener class in this package. Most dialogs set fields on a PopupDialogBuilder, such
 * as title, button texts, listeners or an adapter, and then call createDialog().show().
 * loadWelcomeRank starts the welcome flow, and WelcomeCallback later turns its reply into a toast.
 * Several methods first check NetworkUtil.isAppInForeground, so they show nothing while the app is
 * in the background.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Static helpers for the SDK's dialogs, toasts and popups. selectedIndex and selectedName hold the
 * declaration picker's current choice and are shared with the picker's listeners.
 */
public final class DialogHelper {
	/**
	 * -1 means no declaration is selected.
	 */
	static int selectedIndex = -1;
	/**
	 * Name chosen in the declaration picker. ConfirmClickListener submits it and
	 * ResetSelectionListener sets it to an empty string; it is null until something sets it.
	 */
	static String selectedName;

	/**
	 * Shows the first-login dialog with the avatar and nickname, only for a non-null context while
	 * the app is in the foreground, and only when UserPrefs does not report a high level. The
	 * avatar load starts before the level check, so it runs even when no dialog follows.
	 */
	public static void showFirstLoginDialog(Context context,
			NickNameItem nickName) {
		if (context == null
				|| !NetworkUtil.isAppInForeground(context))
			return;
		LayoutInflater inflater = LayoutInflater.from(context);
		View customView = inflater.inflate(
				R.layout.egame_first_login_sub_view, null);
		ImageView avatarView = (ImageView) customView
				.findViewById(R.id.avatar);
		TextView name = (TextView) customView.findViewById(R.id.name);
		name.setText(nickName.nickName);
		ImageLoader.getInstance().displayImage(nickName.avatarUrl, avatarView,
				ImageOptions.avatarMiddleAltOptions);

		if (!UserPrefs.isHighLevel(context)) {
			PopupDialogBuilder dialogBuilder = new PopupDialogBuilder(context);
			dialogBuilder.title = context.getString(R.string.first_login_title);
			dialogBuilder.message = context
					.getString(R.string.first_login_message);
			dialogBuilder.negativeText = context.getString(R.string.i_know);
			dialogBuilder.positiveText = context
					.getString(R.string.first_login_set_account);
			dialogBuilder.customView = customView;
			// The negative button only logs an action code; the positive one opens registration
			// and logs another code.
			dialogBuilder.negativeListener = new LoginDismissListener(context);
			dialogBuilder.positiveListener = new RegisterClickListener(context);
			dialogBuilder.createDialog().show();
		}
		
	}

	/**
	 * Shows a long toast at the top center with a small avatar and a bold nickname, only while the
	 * app is in the foreground; WelcomeCallback uses it for a zero score.
	 */
	public static void showWelcomeToast(Context context, RankItem item) {
		if (NetworkUtil.isAppInForeground(context)){
			Toast toast = new Toast(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.egame_welcome1, null);
			ImageView headView = (ImageView) layout.findViewById(R.id.iv_head);
			ImageLoader.getInstance().displayImage(item.getAvatar(), headView,
					ImageOptions.avatarSmallOptions);
			TextView txtNickname = (TextView) layout
					.findViewById(R.id.egame_txt_nickname);
			txtNickname.getPaint().setFakeBoldText(true);
			txtNickname.setText(item.getNicknameStr());
			toast.setView(layout);

			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Returns wrap-content parameters anchored at the bottom right that report outside touches and
	 * pass them to the windows behind. The argument only picks the focus flags: false adds
	 * NOT_FOCUSABLE and ALT_FOCUSABLE_IM, and neither case sets a dim flag.
	 */
	public static WindowManager.LayoutParams createDialogLayoutParams(
			boolean dimmed) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		if (!dimmed)
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return params;
	}

	/**
	 * Requests the welcome rank and hands the reply to WelcomeCallback. A non-zero cityId adds
	 * city parameters, e.g. cityId 25 appends "&is_city=1&city_id=25"; a cityId of 0 requests the
	 * rank without them.
	 */
	public static void loadWelcomeRank(final Context context, int cityId) {
		String url = ServerUrls.markInfoUrl();
		if (cityId != 0) {
			url += "&is_city=1&city_id=" + cityId;
		}
		AsyncHttpClient.getInstance().getSimple(url, new WelcomeCallback(context));
	}

	/**
	 * Long top-center toast with the push text; unlike the welcome toast, this method itself makes
	 * no foreground check.
	 */
	public static void showPushToast(Context context, String txtMsg) {
		Toast toast = new Toast(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.egame_push_msg, null);

		TextView txtPush = (TextView) layout
				.findViewById(R.id.egame_txt_push_msg);
		txtPush.setText(txtMsg);

		toast.setView(layout);

		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Shows a copy popup anchored to v; tapping its text copies msg and closes the popup. The
	 * suppression covers the older clipboard class.
	 */
	@SuppressWarnings("deprecation")
	public static void showCopyPopup(Context context, String msg, View v) {
		final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		int[] viewpos = new int[2];
		v.getLocationInWindow(viewpos);
		int top = viewpos[1];
		Logger.info("jordan", "top-->" + top);
		int align = 0;
		View popview;
		// A view whose top is under 80 px in its window gets the downward layout at y offset -10.
		// Any other view gets the upward layout, lifted by its height plus 90, e.g. a 40 px tall
		// view at top 300 gives -130.
		boolean isTop = top < 80;
		if (isTop) { // 向下
			align = -10;
			popview = LayoutInflater.from(context).inflate(
					R.layout.egame_msg_detail_copy_pop_down, null);
		} else {
			// 向上
			align = -v.getHeight() - 90;
			popview = LayoutInflater.from(context).inflate(
					R.layout.egame_msg_detail_copy_pop_up, null);
		}
		// The x offset places the popup 50 px left of the view's center, e.g. a 200 px wide view
		// gives 50.
		int viewcenter = v.getWidth() / 2;
		int popwith = 50;

		final PopupWindow popupWindow = new PopupWindow(popview);
		TextView tv = (TextView) popview.findViewById(R.id.msg_copy_pop_txt);
		tv.setOnClickListener(new CopyClickListener(clipboard, msg,
				popupWindow));
		// A background drawable is needed so that the outside touches enabled next dismiss the
		// popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(v, viewcenter - popwith, align);

	}

	/**
	 * Opens a chooser that shares the icon file and a text built from share_game_info with the
	 * name and URL, using an empty URL when it is missing. A null game returns without sharing
	 * anything.
	 */
	public static void shareGame(Context context, GameItem game,
			String iconPath) {
		if (game == null)
			return;
		String url = game.downloadUrl == null ? "" : game.downloadUrl;
		String text = String.format(
				context.getString(R.string.share_game_info), game.name, url);
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("image/*");
		it.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + iconPath));
		it.putExtra(Intent.EXTRA_TEXT, text);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(it,
				context.getString(R.string.share)));
	}

	/**
	 * Both buttons save the network-check time; the positive one also opens system settings.
	 */
	public static void showNetworkSettingsDialog(Activity activity) {
		PopupDialogBuilder builder = new PopupDialogBuilder(activity);
		builder.title = activity.getString(R.string.check_network);
		builder.negativeText = activity.getString(R.string.i_know);
		builder.positiveText = activity.getString(R.string.set_now);
		builder.negativeListener = new CancelListener();
		builder.positiveListener = new NetworkSettingsListener(activity);
		builder.createDialog().show();
	}

	/**
	 * Title-only confirmation; only the positive button runs confirmAction.onConfirm.
	 */
	public static void showDeleteConfirm(Context context,
			final ConfirmAction confirmAction) {
		PopupDialogBuilder dialogBuilder = new PopupDialogBuilder(context);
		dialogBuilder.title = "确认删除？";
		dialogBuilder.positiveListener = new ConfirmDeleteListener(
				confirmAction);
		dialogBuilder.negativeListener = new CancelDeleteListener();
		dialogBuilder.createDialog().show();
	}

	/**
	 * Preselects the entry of R.array.defalt_dec equal to declaration. If none matches, selectedIndex
	 * keeps whatever value it already had.
	 */
	public static void showDeclarationPicker(Context context, String declaration,
			DeclarationListener listener) {

		Resources res = context.getResources();
		final String[] items = res.getStringArray(R.array.defalt_dec);
		// equals is called on each array entry, so a null declaration matches nothing.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(declaration)) {
				selectedIndex = i;
				break;
			}
		}
		Logger.debug("MainActivity", selectedIndex + "");
		final DeclarationAdapter adapter = new DeclarationAdapter(context,
				items, selectedIndex);
		PopupDialogBuilder dialogBuilder = new PopupDialogBuilder(context);
		dialogBuilder.adapter = adapter;
		// The adapter highlight and the dialog's initial selection use the same index, which stays
		// -1 until some call finds a match.
		dialogBuilder.selection = selectedIndex;
		dialogBuilder.itemClickListener = new DeclarationItemClickListener(listener,
				items, adapter);
		// Confirm submits selectedName, while cancel clears it but keeps selectedIndex, so a later
		// unmatched declaration preselects that old entry.
		dialogBuilder.positiveListener = new ConfirmClickListener(listener);
		dialogBuilder.negativeListener = new ResetSelectionListener();
		dialogBuilder.createDialog().show();
	}

	public static void clearCache() {
		// Shows a long toast with the size text from cleanMemory, and no toast when that text is
		// empty.
		String totalMemory = NetworkUtil.cleanMemory();
		if (!totalMemory.equals("")) {
			ToastUtil.showLongText(String.format(EgameSnsApp.getApp()
					.getString(R.string.clear_cache), totalMemory));
		}
	}
}
