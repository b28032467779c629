/*
 * Shows one user's profile and medals for a game, and lets the viewer share a screenshot of the
 * page or edit their own declaration. onCreate sets up the views and a loading overlay. loadData
 * then sends three asynchronous requests, and their callbacks, each built with this activity,
 * write results back through the public static helpers such as setScoreCard, fillTopThree and
 * fillOtherMetals. Nothing is requested while offline; the overlay's reload listener can start
 * loadData later through reloadData. Sharing needs a score card set by a callback first, and the
 * screenshot is captured until one capture succeeds, then reused.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.DeclarationSubmitter;
import cn.egame.terminal.snsforgame.net.DialogHelper;
import cn.egame.terminal.snsforgame.net.ScoreCardCallback;
import cn.egame.terminal.snsforgame.net.GameInfoLoadCallback;
import cn.egame.terminal.snsforgame.net.GameReviewClickListener;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.ScreenShotUtil;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.UserGameInfoClickListener;
import cn.egame.terminal.snsforgame.net.UserGameInfoRequest;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.MetalItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;
import cn.egame.terminal.snsforgame.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGameInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView headImage;
	/**
	 * topThreeTable receives the first three medals; otherMetalTable receives the next five plus a
	 * hidden filler.
	 */
	private TableLayout topThreeTable, otherMetalTable;
	private TextView declarationView;
	private LinearLayout innerLayout;
	private ScoreCardItem scoreCard;
	private String declaration;
	private Loading loading;
	/**
	 * This card's own: once its capture succeeds, its later shares reuse ScreenShotUtil.savedPath
	 * without capturing again.
	 */
	private boolean screenShotDone;

	/**
	 * Rank codes compared against the score card in shareImage; codes 1 to 4 each pick their own
	 * text and any other code falls to the fifth text.
	 */
	private static int rankFirst = 1;
	private static int rankSecond = 2;
	private static int rankThird = 3;
	private static int rankFourth = 4;
	private static int rankFifth = 5;

	/**
	 * One icon per cell, indexed by item position, so three icons cover the three crown cells.
	 */
	private int[] topThreeIcons = new int[] {
			R.drawable.egame_icon_gold_crown,
			R.drawable.egame_icon_silver_crown,
			R.drawable.egame_icon_copper_crown };
	/**
	 * Six icons for five medal cells plus the hidden filler cell, which is why the last two
	 * entries match.
	 */
	private int[] otherMetalIcons = new int[] {
			R.drawable.egame_icon_medal_pk_daren,
			R.drawable.egame_icon_medal_pk_king,
			R.drawable.egame_icon_medal_faithful_player,
			R.drawable.egame_icon_medal_lamor,
			R.drawable.egame_icon_medal_playing_chicken,
			R.drawable.egame_icon_medal_playing_chicken };

	private String logTag = "UserGameInfoActivity";

	/**
	 * A single params object shared by every medal cell; width 0 with weight 1 makes the cells of
	 * a row split its width evenly.
	 */
	private android.widget.TableRow.LayoutParams medalParams = new android.widget.TableRow.LayoutParams(
			0, TableRow.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * -1 means no uid was passed, which the code treats as viewing the signed-in user's own page.
	 */
	private int userId = -1;
	private int gameId = -1;
	private String gameName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_user_game_info, contentLayout);

		Intent intent = getIntent();
		userId = intent.getIntExtra("uid", -1);
		// Without a gid extra, the game of the running app is used.
		gameId = intent.getIntExtra("gid", EgameSnsApp.getGameId());
		gameName = intent.getStringExtra("game_name");
		String title = null;
		// The title is the game name followed by a fixed suffix string; the name comes from
		// preferences when the extra is missing or empty.
		if (TextUtils.isEmpty(gameName)) {
			title = new StringBuilder()
					.append(AppPrefs.getGameName())
					.append(getString(R.string.user_game_info_tittle)).toString();
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			if (tvTitle != null)
				tvTitle.setText(title);
		} else {
			title = new StringBuilder().append(gameName)
					.append(getString(R.string.user_game_info_tittle)).toString();
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			if (tvTitle != null)
				tvTitle.setText(title);
		}

		setTitleBarVisible(true);
		headImage = (ImageView) findViewById(R.id.iv_head);
		headImage.setOnClickListener(this);
		topThreeTable = (TableLayout) findViewById(R.id.rl_top_three);
		otherMetalTable = (TableLayout) findViewById(R.id.rl_other_metal);

		findViewById(R.id.btn_share).setOnClickListener(this);

		declarationView = (TextView) findViewById(R.id.tv_user_decralation);
		declarationView.setOnClickListener(this);
		// Only the owner can edit the declaration, so only the owner gets the picker icon;
		// setCompoundDrawables draws nothing unless bounds are set first.
		if (userId == -1 || userId == EgameSnsApp.getUserId()) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.egame_icon_select_declaration);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			declarationView.setCompoundDrawables(null, null, drawable, null);
		}

		innerLayout = (LinearLayout) findViewById(R.id.rlinner);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_whole_page);
		// The overlay covers the whole page until a callback replaces it; its reload listener
		// receives this activity.
		loading = new Loading(UserGameInfoActivity.this);
		loading.attachTo(layout);
		loading.showLoadingState();
		loading.setReloadListener(new UserGameInfoClickListener(this));

		// Starting offline sends no request and shows the reload state instead.
		if (NetworkUtil.isNetworkConnected()) {
			loadData();
		} else {
			loading.showReloadState();
		}
	}

	/**
	 * Static entry point for outside classes, such as the reload listener, since loadData is
	 * private.
	 */
	public static void reloadData(UserGameInfoActivity activity) {
		activity.loadData();
	}

	/**
	 * The three requests run independently and their callbacks may arrive in any order; each
	 * callback gets this activity and its own number.
	 */
	private void loadData() {
		String userInfoUrl = ServerUrls
				.userInfoUrl(userId, 20001);
		Logger.debug(logTag, "--userInfo---" + userInfoUrl);
		AsyncHttpClient.getInstance().get(userInfoUrl, new UserGameInfoRequest(this, 29));

		boolean isOwnerInfo = userId == -1 || userId == EgameSnsApp.getUserId();
		// For the owner no uid parameter is added, so the server answers for the signed-in user;
		// otherwise, for example, userId 42 appends "&uid=42".
		String suffix = isOwnerInfo ? "" : "&uid=" + userId;
		String scoreUrl = ServerUrls.scoreInfoUrl(
				suffix, gameId);
		Logger.debug(logTag, "--ScoreCard---" + scoreUrl);
		AsyncHttpClient.getInstance().get(scoreUrl, new ScoreCardCallback(this, 28));

		// Unlike the score URL, the medal URL always receives userId, including -1.
		String metalNumberUrl = ServerUrls.medalListUrl(gameId, userId);
		Logger.debug(logTag, "--metalNumber---" + metalNumberUrl);
		AsyncHttpClient.getInstance().get(metalNumberUrl, new GameInfoLoadCallback(this, 30));
	}

	/**
	 * Builds a one-line summary: sex label, optional age, then province and city joined by dashes,
	 * or a fixed placeholder when both are empty. For sex code 1, a nonzero age, province A and
	 * city B, it gives the first label, the age in parentheses, then "-A-B". A sex code other than
	 * 1 or 2 adds nothing.
	 */
	public static String describeUser(UserGameInfoActivity activity,UserItem item) {
		StringBuilder sb = new StringBuilder();
		String sex = "";
		int sexCode = item.getSex();
		if (sexCode == 1) {
			sex = "男";
		} else if (sexCode == 2) {
			sex = "女";
		}
		sb.append(sex);
		// getAge only decides whether the age appears; the number shown is recomputed from the
		// birthday.
		if (item.getAge() != 0) {
			sb.append("(");
			sb.append(TimeUtils.computeAge(item.getBirthday()));
			sb.append("岁");
			sb.append(")");
		}

		if (!TextUtils.isEmpty(item.getProvince())) {
			sb.append("-");
			sb.append(item.getProvince());
		}
		if (!TextUtils.isEmpty(item.getCity())) {
			sb.append("-");
			sb.append(item.getCity());
		}
		if (TextUtils.isEmpty(item.getProvince())
				&& TextUtils.isEmpty(item.getCity())) {
			sb.append("-");
			sb.append("地球人");
		}

		return sb.toString();
	}

	/**
	 * list must hold at least three items; only indexes 0 to 2 are used, each cast to MetalItem.
	 */
	public static void fillTopThree(UserGameInfoActivity activity,ArrayList list) {
		List top3List = new ArrayList();
		for (int i = 0; i < 3; i++) {
			top3List.add((MetalItem) list.get(i));
		}
		activity.fillMedalTable(top3List, activity.topThreeIcons, activity.topThreeTable);
	}

	/**
	 * list must hold at least eight items; indexes 3 to 7 fill the table.
	 */
	public static void fillOtherMetals(UserGameInfoActivity activity,ArrayList list) {
		List otherMetalsList = new ArrayList();
		for (int i = 3; i < 8; i++) {
			otherMetalsList.add((MetalItem) list.get(i));
		}
		// filler entry that completes the last row; its cell is hidden
		otherMetalsList.add((MetalItem) list.get(0));
		activity.fillMedalTable(otherMetalsList, activity.otherMetalIcons, activity.otherMetalTable);
	}

	/**
	 * Lays the items out three to a row, e.g. 3 items give 1 row and 6 give 2. list.get(i * 3 + j)
	 * and itemIndex always point at the same item, and icons needs at least list.size() entries.
	 */
	private void fillMedalTable(List list, int[] icons, TableLayout table) {
		int rows = 0;
		int itemIndex = 0;
		// Rounds up to whole rows, so 7 items would give 3 rows with one cell in the last.
		rows = list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
		for (int i = 0; i < rows; i++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 3; j++) {
				View child = null;
				// Exactly three items marks the top-three table, which uses the larger medal
				// layout.
				if (list.size() == 3) {
					child = LayoutInflater.from(this).inflate(
							R.layout.egame_user_game_info_medal, null);
				} else {
					child = LayoutInflater.from(this).inflate(
							R.layout.egame_user_game_info_medal_other, null);
				}
				// Margins are set again on the shared params for each cell, so every cell keeps
				// the same 10-pixel spacing.
				medalParams.setMargins(10, 10, 10, 10);
				child.setLayoutParams(medalParams);
				// The remark is stored as the tag for the click listener to read.
				child.setTag(((MetalItem) list.get(i * 3 + j)).getRemark());
				child.setOnClickListener(new GameReviewClickListener(this));
				ImageView iv = (ImageView) child.findViewById(R.id.iv_metal);
				TextView tv = (TextView) child
						.findViewById(R.id.tv_acquire_times);
				iv.setBackgroundResource(icons[itemIndex]);
				// the last cell only pads the row, unless it is the third one
				if (itemIndex != 2 && itemIndex == list.size() - 1) {
					iv.setVisibility(View.INVISIBLE);
					tv.setVisibility(View.INVISIBLE);
					child.setVisibility(View.INVISIBLE);
				}

				// The hidden filler still gets its own count text, though it is invisible.
				int count = ((MetalItem) list.get(itemIndex)).getCount();
				String countText = "x" + count;
				tv.setText(countText);
				row.addView(child);
				itemIndex++;

				// Stops the inner loop once the items run out, leaving a short last row; with 6
				// items both rows are full and the break fires after the final cell.
				if (itemIndex == list.size()) {
					break;
				}
			}
			table.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share) {
			// Without a score card there is no rank text to share, so only a toast is shown.
			if (scoreCard == null) {
				ToastUtil.showShortText("获取游戏成绩失败");
			} else if (!screenShotDone) {
				// The capture result is kept; a failed capture leaves the flag false, so the next
				// tap tries again.
				screenShotDone = ScreenShotUtil.captureView(this,
						(ScrollView) findViewById(R.id.scrollview));
				if (screenShotDone) {
					ToastUtil.showShortText(getResources().getString(
							R.string.screen_shot_success));
					shareImage(ScreenShotUtil.savedPath);
				}
			} else {
				shareImage(ScreenShotUtil.savedPath);
			}
		} else if (v.getId() == R.id.iv_head) {
			// Opens the user's home page with the same uid, which may be -1 for the owner.
			Intent intent = new Intent(this, UserHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("uid", userId);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_user_decralation) {
			// Repeats the owner check from onCreate, so taps on another user's declaration do
			// nothing.
			boolean isOwnerInfo = (userId == -1 || userId == EgameSnsApp.getUserId());
			if (!isOwnerInfo) {
				return;
			}
			// The picker starts from the current declaration, which callbacks store through
			// setDeclaration.
			DialogHelper.showDeclarationPicker(this, declaration, new DeclarationSubmitter(this));
		}
	}

	/**
	 * Called only after onClick has checked scoreCard, since both the rank and the download URL
	 * come from it.
	 */
	private void shareImage(String path) {
		Intent it = new Intent(Intent.ACTION_SEND);
		// The saved image is passed as a file URI built from the raw path.
		it.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		it.setType("image/*");
		String decContent = "";
		if (scoreCard.getRankCode() == rankFirst) {
			decContent = getResources().getString(
					R.string.my_score_card_rank_dec_1);
		} else if (scoreCard.getRankCode() == rankSecond) {
			decContent = getResources().getString(
					R.string.my_score_card_rank_dec_2);
		} else if (scoreCard.getRankCode() == rankThird) {
			decContent = getResources().getString(
					R.string.my_score_card_rank_dec_3);
		} else if (scoreCard.getRankCode() == rankFourth) {
			decContent = getResources().getString(
					R.string.my_score_card_rank_dec_4);
		} else {
			decContent = getResources().getString(
					R.string.my_score_card_rank_dec_5);
		}
		// The shared text is the rank description followed directly by the download URL.
		it.putExtra(Intent.EXTRA_TEXT, decContent + scoreCard.getGameDownloadUrl());
		startActivity(Intent.createChooser(it, "选择分享"));
		// Logs the share action after the chooser is launched.
		SnsUtils.logAction(this, 21003);
	}

	/**
	 * The static accessors from here on give the callback classes access to this activity's
	 * private views and state.
	 */
	public static ImageView getHeadImage(UserGameInfoActivity activity) {
		return activity.headImage;
	}

	public static String getLogTag(UserGameInfoActivity activity) {
		return activity.logTag;
	}

	public static void setScoreCard(UserGameInfoActivity activity,ScoreCardItem scoreCard) {
		activity.scoreCard = scoreCard;
	}

	public static ScoreCardItem getScoreCard(UserGameInfoActivity activity) {
		return activity.scoreCard;
	}

	public static TextView getDeclarationView(UserGameInfoActivity activity) {
		return activity.declarationView;
	}

	public static void setDeclaration(UserGameInfoActivity activity,String declaration) {
		activity.declaration = declaration;
	}

	public static String getDeclaration(UserGameInfoActivity activity) {
		return activity.declaration;
	}

	public static Loading getLoading(UserGameInfoActivity activity) {
		return activity.loading;
	}

	public static LinearLayout getInnerLayout(UserGameInfoActivity activity) {
		return activity.innerLayout;
	}

}
