/*
 * Shows the players of the current game in a grid, filtered by sex and by city and loaded from the
 * server page by page. onCreate builds the views and hides the options panel above the screen with
 * a negative top margin equal to its measured height. It then restores the saved filters and
 * requests page 0. Listener and callback classes built with this activity reach its private state
 * through the static accessors. A finished request is turned into a page result by
 * parsePlayerPage, and showPlayerPage puts it into the grid. reloadPlayers clears the list and
 * pageCount before asking for page 0 again, while toggleOptions slides the panel by the same
 * measured height.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.GamePlayersAdapter;
import cn.egame.terminal.snsforgame.net.GamePlayersClickListener;
import cn.egame.terminal.snsforgame.net.GamePlayersCancelDialogListener;
import cn.egame.terminal.snsforgame.net.GamePlayersLoadCallback;
import cn.egame.terminal.snsforgame.net.GamePlayersMaleClickListener;
import cn.egame.terminal.snsforgame.net.GamePlayersPageResult;
import cn.egame.terminal.snsforgame.net.GamePlayersQueryListener;
import cn.egame.terminal.snsforgame.net.GamePlayersFemaleClickListener;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.FormRequestTask;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.PlayersActivityHelper;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SelectCityClickListener;
import cn.egame.terminal.snsforgame.net.SexChooseDialog;
import cn.egame.terminal.snsforgame.net.SexPickListener;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.UploadCallback;
import cn.egame.terminal.snsforgame.net.UserInfoCallback;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersRadiobutton;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersSlidingView;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersTitleButton;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;
import cn.egame.terminal.snsforgame.sdk.model.factory.PlayerItemFactory;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GamePlayersActivity extends BaseActivity {
	
	private GridView gridView;// 图片平铺
	private ImageView transBackground;// 打开弹出层时的透明背景
	private ScrollView scrollView;// grid的背景
	private GamePlayersTitleButton titleButton;
	private RelativeLayout optionsLayout;// 弹出层
	private GamePlayersSlidingView slidingView;// 弹出层平移动画

	private GamePlayersRadiobutton allSexButton;
	private GamePlayersRadiobutton maleButton;
	private GamePlayersRadiobutton femaleButton;
	private GamePlayersRadiobutton allPlayersButton;
	private GamePlayersRadiobutton sameCityButton;

	private RadioGroup sexGroup;// 性别
	private RadioGroup cityGroup;// 城市

	private Loading loading;
	private GamePlayersAdapter playersAdapter;
	private Footer footer;// 底部加载更多

	/**
	 * Measured natural height of the options panel. It is used both as the negative top margin
	 * that hides the panel and as the slide distance in toggleOptions, so the two stay in step.
	 */
	private int optionsHeight;
	private int sexType;// 0：全部，1：男，2：女
	private int rangeType;// 1：全部，2：同城
	/**
	 * The user's own sex, 0 while unknown. Set to 1 in onCreate when a saved sex preference
	 * exists; otherwise it changes only through the setter.
	 */
	private int ownSex;
	private int cityId;// 0:全部
	/**
	 * Incremented once for each non-empty page shown; a reload starts it again from 0.
	 */
	private int pageCount = 0;

	/**
	 * The static accessors take the activity as an argument and expose its private views and
	 * filter fields, so code outside the class can read and change them.
	 */
	public static GamePlayersTitleButton getTitleButton(GamePlayersActivity activity) {
		return activity.titleButton;
	}

	public static RadioGroup getSexGroup(GamePlayersActivity activity) {
		return activity.sexGroup;
	}

	public static RadioGroup getCityGroup(GamePlayersActivity activity) {
		return activity.cityGroup;
	}

	public static GamePlayersRadiobutton getAllSexButton(GamePlayersActivity activity) {
		return activity.allSexButton;
	}

	public static GamePlayersRadiobutton getMaleButton(GamePlayersActivity activity) {
		return activity.maleButton;
	}

	public static GamePlayersRadiobutton getFemaleButton(GamePlayersActivity activity) {
		return activity.femaleButton;
	}

	public static GamePlayersRadiobutton getAllPlayersButton(GamePlayersActivity activity) {
		return activity.allPlayersButton;
	}

	public static GamePlayersRadiobutton getSameCityButton(GamePlayersActivity activity) {
		return activity.sameCityButton;
	}

	public static Footer getFooter(GamePlayersActivity activity) {
		return activity.footer;
	}

	public static Loading getLoading(GamePlayersActivity activity) {
		return activity.loading;
	}

	public static void setSexType(GamePlayersActivity activity, int sexType) {
		activity.sexType = sexType;
	}

	public static int getSexType(GamePlayersActivity activity) {
		return activity.sexType;
	}

	public static void setRangeType(GamePlayersActivity activity, int rangeType) {
		activity.rangeType = rangeType;
	}

	public static int getRangeType(GamePlayersActivity activity) {
		return activity.rangeType;
	}

	public static void setOwnSex(GamePlayersActivity activity, int ownSex) {
		activity.ownSex = ownSex;
	}

	public static int getOwnSex(GamePlayersActivity activity) {
		return activity.ownSex;
	}

	public static int getCityId(GamePlayersActivity activity) {
		return activity.cityId;
	}

	public static void setCityId(GamePlayersActivity activity, int cityId) {
		activity.cityId = cityId;
	}

	public static int getPageCount(GamePlayersActivity activity) {
		return activity.pageCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        inflater.inflate(R.layout.egame_game_players, contentLayout);
        useCustomTitle(true);
		showTitleMenu(true);

		// options slide up and down
		slidingView = (GamePlayersSlidingView) findViewById(R.id.window);
		optionsLayout = (RelativeLayout) findViewById(R.id.game_players_options);
		// Measuring with UNSPECIFIED specs gives the panel's natural height before any layout pass
		// has run. Reading its height at this point would otherwise give 0.
		optionsLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		optionsHeight = optionsLayout.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) optionsLayout
				.getLayoutParams();
		// A top margin of minus the full height pushes the panel just above its parent, so it
		// starts hidden.
		layoutParams.topMargin = -optionsHeight;
		optionsLayout.setLayoutParams(layoutParams);

		// click listener
		GamePlayersClickListener clickListener = new GamePlayersClickListener(
				this);

		titleButton = (GamePlayersTitleButton) findViewById(R.id.title_GamePlayers);
		// Checked-state changes on the title button go to PlayersActivityHelper.
		titleButton.setOnCheckChangedListener(new PlayersActivityHelper(this));

		footer = (Footer) findViewById(R.id.gameplayersmore);
		// The footer's load-more action shares one GamePlayersClickListener with the OK and cancel
		// buttons.
		footer.setLoadListener(clickListener);

		optionsLayout.findViewById(R.id.game_players_ok).setOnClickListener(
				clickListener);
		optionsLayout.findViewById(R.id.game_players_cancel).setOnClickListener(
				clickListener);

		allSexButton = (GamePlayersRadiobutton) optionsLayout
				.findViewById(R.id.allsex);
		maleButton = (GamePlayersRadiobutton) optionsLayout
				.findViewById(R.id.male);
		femaleButton = (GamePlayersRadiobutton) optionsLayout
				.findViewById(R.id.female);
		allPlayersButton = (GamePlayersRadiobutton) optionsLayout
				.findViewById(R.id.gameplayersallplayers);
		sameCityButton = (GamePlayersRadiobutton) optionsLayout
				.findViewById(R.id.gameplayerssamecity);
		sexGroup = (RadioGroup) optionsLayout.findViewById(R.id.sex_radiogroup);
		cityGroup = (RadioGroup) optionsLayout
				.findViewById(R.id.city_radiogroup);
		maleButton.setOnClickListener(new GamePlayersMaleClickListener(this));
		femaleButton.setOnClickListener(new GamePlayersFemaleClickListener(this));
		sameCityButton.setOnClickListener(new SelectCityClickListener(this));

		transBackground = (ImageView) findViewById(R.id.transbg);

		// grid view
		gridView = (GridView) findViewById(R.id.game_players_gridview);
		// Starts with an empty list. A non-empty page 0 later replaces it through setPlayers.
		playersAdapter = new GamePlayersAdapter(this, new ArrayList());
		gridView.setAdapter(playersAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		scrollView = (ScrollView) findViewById(R.id.gridbg);
		// loading
		loading = new Loading(this);
		// The loading view sits over the sliding container, and its reload action runs a new query
		// through GamePlayersQueryListener.
		loading.attachTo(slidingView);
		loading.setReloadListener(new GamePlayersQueryListener(this));

		// A saved sex of 0 (all) triggers a user-info request. Any other saved value sets
		// ownSex to 1 instead.
		sexType = AppPrefs.getSex();
		if (sexType == 0) {
			String url = ServerUrls.userInfoUrl(-1, -1);
			AsyncHttpClient.getInstance().getSimple(url,new UserInfoCallback(this));
		} else {
			ownSex = 1;
		}
		// Same-city filtering survives only when a location has been selected. Example: a saved
		// range of 2 with no selected location becomes range 1 with cityId 0, which means all
		// players.
		rangeType = AppPrefs.getCity();
		if (rangeType == 2 && AppPrefs.isLocationSelected()) {
			cityId = AppPrefs.getSelectedCity().getId();
		} else {
			cityId = 0;
			rangeType = 1;
		}

		// Checks the radio button that matches the restored sex filter. Any value other than 1 or
		// 2 checks the all-sex button.
		switch (sexType) {
		case 1:
			maleButton.setChecked(true);
			break;
		case 2:
			femaleButton.setChecked(true);
			break;
		default:
			allSexButton.setChecked(true);
			break;
		}
		if (rangeType == 2) {
			sameCityButton.setChecked(true);
		} else {
			allPlayersButton.setChecked(true);
		}

		// Runs the same reset steps as reloadPlayers. pageCount needs no reset because it is still
		// 0 on a fresh activity.
		loading.showLoadingState();
		playersAdapter.clearPlayers();
		footer.setVisibility(View.GONE);
		loadPlayers(0, sexType, cityId);

		SnsUtils.logPageCode(this, 20005);
	}

	/**
	 * Showing the panel slides it up by optionsHeight, shows the transparent overlay and disables
	 * the grid's scroll view. Hiding undoes all three steps. When UserPrefs reports that auth is
	 * needed, AccountUtils.isAllowedToEnter is called right after the panel starts to open.
	 */
	public static void toggleOptions(GamePlayersActivity activity, boolean show) {
		if (show) {
			activity.slidingView.slideUp(activity.optionsHeight);
			activity.transBackground.setVisibility(View.VISIBLE);
			activity.scrollView.setEnabled(false);

			if (UserPrefs.needAuth(activity)) {
				AccountUtils.isAllowedToEnter(activity);
			}
		} else {
			activity.slidingView.slideDown(activity.optionsHeight);
			activity.transBackground.setVisibility(View.GONE);
			activity.scrollView.setEnabled(true);
		}
	}

	/**
	 * Resets the whole list state before requesting page 0. pageCount goes back to 0 so
	 * showPlayerPage counts pages from the new query onward.
	 */
	public static void reloadPlayers(GamePlayersActivity activity, int sex, int cid) {
		activity.loading.showLoadingState();
		activity.playersAdapter.clearPlayers();
		activity.footer.setVisibility(View.GONE);
		activity.pageCount = 0;
		activity.loadPlayers(0, sex, cid);
	}

	/**
	 * Sizes each request to about two screens of grid cells and hands the response to
	 * GamePlayersLoadCallback together with the page number.
	 */
	public final void loadPlayers(int page, int sex, int cid) {

		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		int screenWidthDp = NetworkUtil.pxToDp(EgameSnsApp.getApp(), screenWidth);
		// Screen width in dp, less 12, divided by 82, with integer division. Example: 360 dp gives
		// 348 / 82 = 4 columns.
		int columnNum = (screenWidthDp - 12)
				/ 82;
		Logger.debug("snsdev", "columnNum:" + columnNum);
		int screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getHeight();
		int screenHeightDp = NetworkUtil.pxToDp(EgameSnsApp.getApp(),
				screenHeight) + 16;
		// Example: 640 dp + 16 = 656, and 656 / 100 + 1 = 7 rows.
		int rowNum = screenHeightDp / 100 + 1;
		Logger.debug("snsdev",
				"RowNum" + (rowNum)
		);
		// Example: 2 * 4 columns * 7 rows = 56 players requested per page.
		int limit = 2 * columnNum * rowNum;
		String url = ServerUrls.gameUsersUrl(page, limit,
				EgameSnsApp.getGameId(), sex, cid);
		AsyncHttpClient.getInstance().getSimple(url,
				new GamePlayersLoadCallback(this, page));
	}

	/**
	 * The code field defaults to -1000 when it is absent. Items are built from the whole response,
	 * while total and the page item come from the ext.main object. total defaults to 0 when
	 * missing.
	 */
	public static GamePlayersPageResult parsePlayerPage(GamePlayersActivity activity,
			JSONObject json) {
		GamePlayersPageResult pageResult = new GamePlayersPageResult();
		pageResult.code = json.optInt("code", -1000);
		pageResult.items = PlayerItemFactory.createFromGamePlayers(json);
		JSONObject extMain = json.optJSONObject("ext").optJSONObject("main");
		pageResult.total = extMain.optInt("total");
		pageResult.pageItem = PageItemFactory.createPageItem(extMain);
		return pageResult;
	}

	/**
	 * An empty page 0 sets the player count to 0 and shows the no-data message. An empty later
	 * page is only logged. Either way the footer is hidden and pageCount is not incremented. A
	 * non-empty page 0 replaces the list and shows the total, and a non-empty later page is
	 * appended.
	 */
	public static void showPlayerPage(GamePlayersActivity activity,
			GamePlayersPageResult pageResult, int page) {
		if (pageResult.items.isEmpty()) {
			if (page == 0) {
				// no data
				activity.titleButton.setPlayerNum(0);
				activity.loading.showNoData(activity
						.getString(R.string.get_no_data));
			} else {
				// last page
				Logger.info("snsdev", activity.getString(R.string.last_page));
			}
			activity.footer.setVisibility(View.GONE);

		} else {
			if (page == 0) {
				activity.titleButton.setPlayerNum(pageResult.total);
				activity.playersAdapter.setPlayers(pageResult.items);
				activity.loading.hideLoading();// 网络加载数据
			} else {
				activity.playersAdapter.addPlayers(pageResult.items);// 滚动加载数据
			}

			// handle footer
			activity.footer.showClickToLoadState();
			// The adapter count already includes this page, so the footer hides once the page item
			// reports that every player has been loaded.
			if (pageResult.pageItem.isAll(activity.playersAdapter.getCount())) {
				activity.footer.setVisibility(View.GONE);
			}
			activity.pageCount++;// 每一次加载，pageCount+1
		}
	}

	/**
	 * Builds the sex dialog and wires its cancel and choice listeners, each given both the
	 * activity and the dialog. Action 21030 is logged once the dialog is shown.
	 */
	public static void showSexPicker(GamePlayersActivity activity) {
		SexChooseDialog dialog = new SexChooseDialog(activity, 0, 0);
		dialog.setNegativeListener(new GamePlayersCancelDialogListener(activity,
                dialog));
		dialog.setOnSexChosenListener(new SexPickListener(activity, dialog));
		dialog.showDialog();

		SnsUtils.logActionCode(21030, false, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 104, OK stores the returned city_id, which defaults to 0 when absent. Any
		// other result checks the all-players button again. No other request codes are handled.
		switch (requestCode) {
		case 104:
			if (resultCode == RESULT_OK) {
				cityId = data.getIntExtra("city_id", 0);
			} else {
				allPlayersButton.setChecked(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The chosen value goes to UploadCallback both as text and as an int. The callback's prepared
	 * request is posted to the update-info URL, and the same object handles the response.
	 */
	public final void uploadUserInfo(String name, int value) {
		FormRequestTask task = new UploadCallback(this, name,
				String.valueOf(value), value);
		AsyncHttpClient.getInstance().post(ServerUrls.updateInfoUrl(),task.request,task);
	}
}
