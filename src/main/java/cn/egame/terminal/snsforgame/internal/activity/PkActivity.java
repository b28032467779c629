/*
 * Runs the PK screen. onCreate binds the views, covers the pre-PK area with a loading overlay and
 * requests mark info; request objects from the net package are handed the activity and reach its
 * state through the static accessors. A round starts at the PK button, which is guarded by a 1200
 * ms click interval, and runs timer-driven flash and crack animations and a result request. It
 * ends in showPkResult, which shows the outcome, adds to the player's counts and swaps in the end
 * panel. resetPk then picks the next unplayed opponent or asks for a new set. The accelerometer
 * listener is registered only between onResume and onPause.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.PkShakeListener;
import cn.egame.terminal.snsforgame.net.PkOpponentRequest;
import cn.egame.terminal.snsforgame.net.PkStartRequest;
import cn.egame.terminal.snsforgame.net.PkShowViewRunnable;
import cn.egame.terminal.snsforgame.net.PkMessageHandler;
import cn.egame.terminal.snsforgame.net.PkActionClickListener;
import cn.egame.terminal.snsforgame.net.PkScreenshotRunnable;
import cn.egame.terminal.snsforgame.net.PkItemClickListener;
import cn.egame.terminal.snsforgame.net.PkHomeRequest;
import cn.egame.terminal.snsforgame.net.PkDeclarationRequest;
import cn.egame.terminal.snsforgame.net.PkWaitRunnable;
import cn.egame.terminal.snsforgame.net.PkUploadRequest;
import cn.egame.terminal.snsforgame.net.PkDeclarationWatcher;
import cn.egame.terminal.snsforgame.net.RankAdapter;
import cn.egame.terminal.snsforgame.net.FlashTask;
import cn.egame.terminal.snsforgame.net.CrackTask;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.AppPrefs;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are static, so they are shared by all PkActivity instances and outlive this
	 * one. screenShotDone and pkStatus are reset in onCreate and resetPk. pkResult only changes through
	 * its setter.
	 */
	private static boolean screenShotDone = false;
	/**
	 * Outcome of the last PK: 1 win, 0 tie, -1 loss. shareScreenshot, showPkResult and
	 * updateScoreCount read it, and a value outside these three matches none of their cases.
	 */
	private static int pkResult = 0;
	/**
	 * 0 while looking for an opponent, 1 once markOpponentFound has run. onClick opens the
	 * opponent's profile only at 1.
	 */
	private static int pkStatus;
	private List rankItems = new ArrayList();
	private Button pkButton;
	private GridView pkGrid;
	private RelativeLayout meHead;// 我的头像要点击的区域
	private RelativeLayout opponentHead;// 对手头像要点击的区域
	private ImageView meHeadImage;// 左面我的头像image
	private ImageView opponentHeadImage;// 右面对手的头像
	private RankAdapter pkAdapter;
	private Vibrator vibrator;
	private SensorManager sensorManager;
	/**
	 * Null means no opponent yet; the PK button then shows a toast instead of starting a round.
	 */
	private volatile RankItem opponentRankItem;// 对手
	private RankItem myRankItem; // 保存一些自己的信息,如滞败数等
	private int myRank;// 自己的rank值
	/**
	 * Index into rankItems of the current opponent; resetPk steps forward from it to the next
	 * index not in playedIds.
	 */
	private int currentIndex = 4;// 当前选择对手集合中最后一个中间的位置
	/**
	 * Holds rankItems indices already played. resetPk tests it with an int, which autoboxes to
	 * Integer, so stored entries must be Integers to match.
	 */
	private List playedIds = new ArrayList();
	private LinearLayout pkEndPanel;
	private Timer timer;
	private RelativeLayout whiteBack;
	private AlphaAnimation whiteBackFade;
	private AlphaAnimation headFade;
	private AlphaAnimation opponentHeadFade;
	private ImageView meLight;
	private ImageView opponentLight;
	private ImageView meBackLight;
	private ImageView opponentBackLight;
	private ImageView meCrack;
	private ImageView opponentCrack;
	private TranslateAnimation shakeAnimation;
	private LinearLayout resultScoreInfo;

	private EditText declarationInput;
	private ImageView defaultDecIcon;
	private ListView defaultDecList;
	private Button pkNowButton;
	private TextView myNameScore;
	private TextView opponentNameScore;
	private Toast declarationToast;

	private Button continueButton;
	private Button shareButton;

	private String logTag = "PkActivity_2";
	/** 记录三胜平负 */
	private TextView winCountView, tieCountView, failCountView;
	/** 点击PK的间隔时间 */
	private static long lastRequestTime = 0;

	private Loading loading;
	// 声明
	private String declaration;

	/**
	 * Registered for the accelerometer in onResume and removed in onPause, so shakes are only
	 * delivered while the screen is in front.
	 */
	private SensorEventListener sensorListener = new PkShakeListener(PkActivity.this);

	/**
	 * Takes messages with what 1 and the opponent's avatar string in obj, sent by
	 * sendAvatarMessage and resetPk.
	 */
	public Handler handler = new PkMessageHandler(PkActivity.this);

	/**
	 * @return the pkButton
	 */
	public static Button getPkButton(PkActivity pkActivity) {
		return pkActivity.pkButton;
	}

	/**
	 * @return the pkGrid
	 */
	public static GridView getPkGrid(PkActivity pkActivity) {
		return pkActivity.pkGrid;
	}

	/**
	 * @param rankItems
	 *            the rankItems to set
	 */
	public static void setRankItems(PkActivity pkActivity, List rankItems) {
		pkActivity.rankItems = rankItems;
	}

	/**
	 * @return the rankItems
	 */
	public static List getRankItems(PkActivity pkActivity) {
		return pkActivity.rankItems;
	}

	/**
	 * @param myRankItem
	 *            the myRankItem to set
	 */
	public static void setMyRankItem(PkActivity pkActivity,
			RankItem myRankItem) {
		pkActivity.myRankItem = myRankItem;
	}

	/**
	 * @return the myRankItem
	 */
	public static RankItem getMyRankItem(PkActivity pkActivity) {
		return pkActivity.myRankItem;
	}

	/**
	 * @param opponentRankItem
	 *            the opponentRankItem to set
	 */
	public static void setOpponentRankItem(PkActivity pkActivity,
			RankItem opponentRankItem) {
		pkActivity.opponentRankItem = opponentRankItem;
	}

	/**
	 * @return the opponentRankItem
	 */
	public static RankItem getOpponentRankItem(PkActivity pkActivity) {
		return pkActivity.opponentRankItem;
	}

	/**
	 * 设置已找到对手
	 */
	public static void markOpponentFound(int stat) {
		// Sets the shared status to 1, which makes the opponent-head click in onClick open the
		// profile.
		pkStatus = 1;
	}

	/**
	 * @param myRank
	 *            the myRank to set
	 */
	public static void setMyRank(PkActivity pkActivity, int myRank) {
		pkActivity.myRank = myRank;
	}

	/**
	 * @return the pkAdapter
	 */
	public static RankAdapter getPkAdapter(PkActivity pkActivity) {
		return pkActivity.pkAdapter;
	}

	/**
	 * @param currentIndex
	 *            the currentIndex to set
	 */
	public static void setCurrentIndex(PkActivity pkActivity, int currentIndex) {
		pkActivity.currentIndex = currentIndex;
	}

	/**
	 * @return the currentIndex
	 */
	public static int getCurrentIndex(PkActivity pkActivity) {
		return pkActivity.currentIndex;
	}

	/**
	 * @return the playedIds
	 */
	public static List getPlayedIds(PkActivity pkActivity) {
		return pkActivity.playedIds;
	}

	/**
	 * @return the vibrator
	 */
	public static Vibrator getVibrator(PkActivity pkActivity) {
		return pkActivity.vibrator;
	}

	/**
	 * @return the meHeadImage
	 */
	public static ImageView getMeHeadImage(PkActivity pkActivity) {
		return pkActivity.meHeadImage;
	}

	/**
	 * @return the opponentHeadImage
	 */
	public static ImageView getOpponentHeadImage(PkActivity pkActivity) {
		return pkActivity.opponentHeadImage;
	}

	public static int getPkResult() {
		return pkResult;
	}

	public static void setPkResult(int result) {
		pkResult = result;
	}

	/**
	 * @return the loading
	 */
	public static Loading getLoading(PkActivity pkActivity) {
		return pkActivity.loading;
	}

	/**
	 * @return the declarationInput
	 */
	public static EditText getDeclarationInput(PkActivity pkActivity) {
		return pkActivity.declarationInput;
	}

	public static boolean isScreenShotDone() {
		return screenShotDone;
	}

	public static void setScreenShotDone(boolean done) {
		screenShotDone = done;
	}

	/**
	 * @param declaration
	 *            the declaration to set
	 */
	public static void setDeclaration(PkActivity pkActivity, String declaration) {
		pkActivity.declaration = declaration;
	}

	/**
	 * @return the declaration
	 */
	public static String getDeclaration(PkActivity pkActivity) {
		return pkActivity.declaration;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_pk_home, contentLayout);
		showTitleMenu(true);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 获取震动服务
		// 显示文字
		whiteBack = (RelativeLayout) findViewById(R.id.rl_white_back);
		// The title is the stored game name followed by the PK title string.
		String title = AppPrefs.getGameName() + this.getString(R.string.pk_tittle);
		TextView tv = (TextView) findViewById(R.id.tv_title);

		if (tv != null) {
			tv.setText(title);
		}
		pkGrid = (GridView) findViewById(R.id.grid_view_pk);
		pkGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts on the same list object as rankItems. resetPk later passes the
		// current list to setItems, so a list swapped in by setRankItems reaches the grid then.
		pkAdapter = new RankAdapter(this, rankItems);

		pkGrid.setAdapter(pkAdapter);
		pkButton = (Button) findViewById(R.id.btn_pk);// PK按钮
		meHead = (RelativeLayout) findViewById(R.id.me_head);
		opponentHead = (RelativeLayout) findViewById(R.id.opponent_head);
		meCrack = (ImageView) findViewById(R.id.pk_me_crack);
		opponentCrack = (ImageView) findViewById(R.id.pk_opponent_crack);
		meLight = (ImageView) findViewById(R.id.pk_me_light);
		opponentLight = (ImageView) findViewById(R.id.pk_opponent_light);
		meHeadImage = (ImageView) findViewById(R.id.iv_pk_me_head);
		opponentHeadImage = (ImageView) findViewById(R.id.iv_pk_opponent_head);
		meBackLight = (ImageView) findViewById(R.id.me_back_light);
		opponentBackLight = (ImageView) findViewById(R.id.oppo_back_light);
		declarationInput = (EditText) findViewById(R.id.et_ok_dec);
		declarationInput.addTextChangedListener(new PkDeclarationWatcher(this));
		defaultDecIcon = (ImageView) findViewById(R.id.iv_defalt_dec);
		defaultDecList = (ListView) findViewById(R.id.lv_defalt_dec);
		pkNowButton = (Button) findViewById(R.id.bt_pk_now);
		pkEndPanel = (LinearLayout) findViewById(R.id.pk_end);
		continueButton = (Button) findViewById(R.id.btn_continue);
		shareButton = (Button) findViewById(R.id.btn_share);
		resultScoreInfo = (LinearLayout) findViewById(R.id.pk_result_score_info);
		winCountView = (TextView) findViewById(R.id.tv_pk_win_count);
		tieCountView = (TextView) findViewById(R.id.tv_pk_tie_count);
		failCountView = (TextView) findViewById(R.id.tv_pk_failue_count);
		myNameScore = (TextView) findViewById(R.id.tv_myNameScore);
		opponentNameScore = (TextView) findViewById(R.id.tv_oppoNameScore);

		loading = new Loading(this);
		// The overlay covers the pre-PK area; its reload listener gets this activity.
		loading.attachTo((RelativeLayout) findViewById(R.id.rl_pk_befroe));
		loading.showLoadingState();
		loading.setReloadListener(new PkActionClickListener(this));
		pkGrid.setVisibility(View.VISIBLE);
		// 显示排名的动画
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1000);
		pkGrid.startAnimation(fadeIn);
		pkStatus = 0;// 寻找对手
		screenShotDone = false; // a new PK screen has no capture yet
		pkButton.setOnClickListener(this);
		defaultDecIcon.setOnClickListener(this);
		pkNowButton.setOnClickListener(PkActivity.this);
		continueButton.setOnClickListener(PkActivity.this);
		shareButton.setOnClickListener(PkActivity.this);

		meHead.setOnClickListener(this);
		opponentHead.setOnClickListener(this);

		// Without a network no request is made and the overlay shows the no-internet text.
		// Otherwise the mark-info request is sent with this activity.
		if (NetworkUtil.isNetworkConnected()) {
			// 进入对战页面后,发出找对手请求
			String url = ServerUrls.markInfoUrl();
			AsyncHttpClient.getInstance().get(url,
					new PkHomeRequest(PkActivity.this, 23));
		} else {
			loading.showNoData(getResources().getString(R.string.no_internet));
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (sensorManager != null) {// 注册传感器，注册监听器
			sensorManager.registerListener(sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onPause() {
		super.onPause(); // 应用停止也要取消监听传感器
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The PK branch runs only when isRequestAllowed passes, so a tap less than 1200 ms after
		// the last allowed one does nothing.
		if (id == R.id.btn_pk) {
			if (PkActivity.isRequestAllowed("")) {
				if (opponentRankItem == null) {
					ToastUtil
							.showLongText("获取对手信息失败、或对手太少。。无法展现您的能力~~~");
				} else {
					pkButton.setEnabled(false);// 对战开始,pk按键变为不可
					pkGrid.setVisibility(View.INVISIBLE);
					meBackLight.setVisibility(View.VISIBLE);
					opponentBackLight.setVisibility(View.VISIBLE);
					// 开启线程,进行闪烁
					timer = new Timer();
					FlashTask flashTask = new FlashTask(this);
					timer.schedule(flashTask, 500, 2000);
					CrackTask crackTask = new CrackTask(this);
					timer.schedule(crackTask, 1500, 2000);
					// 取得双方的数据,展现在对战页面
					if (opponentRankItem != null) {
						// The result URL carries the opponent's id and this player's rank.
						AsyncHttpClient.getInstance().get(
								ServerUrls.pkResultUrl(
										opponentRankItem.getId(), myRank, 21028),
								new PkStartRequest(this, 27)); // 获取对战结果
					}
				}
			}
		} else if (id == R.id.iv_defalt_dec) {
			// 设置宣言
			toggleDefaultDecList();
			// 加载默认的宣言集合
			loadDefaultDeclarations();
		} else if (id == R.id.bt_pk_now) {
			// 设置宣言
			SnsUtils.logAction(this, 21025);
			// The text is trimmed both for the empty check and for the URL. Input of only spaces
			// is rejected, and outer spaces never reach the request.
			if (TextUtils.isEmpty(declarationInput.getText().toString().trim())) {
				ToastUtil.showShortText(getResources().getString(R.string.please_input_declaration));
			} else {
				String url = ServerUrls
						.pkDeclarationSetUrl(
								declarationInput.getText().toString().trim(),
								21042);
				Logger.debug(logTag, "------updeclaration----" + url);
				AsyncHttpClient.getInstance().get(url,
						new PkUploadRequest(PkActivity.this, 26)); // 上传声明
			}
		} else if (id == R.id.btn_continue) {
			SnsUtils.logAction(this, 21026);
			resetPk();
		} else if (id == R.id.btn_share) {
			SnsUtils.logAction(this, 21027);
			// Posts the screenshot with a 100 ms delay on a new Handler bound to the clicking
			// thread's looper.
			new Handler().postDelayed(new PkScreenshotRunnable(this), 100);
		} else if (id == R.id.me_head) {
			startActivity(new Intent(this, UserGameInfoActivity.class));
		} else if (id == R.id.opponent_head && pkStatus == 1) {
			startActivity(new Intent(this, UserGameInfoActivity.class)
					.putExtra("uid", opponentRankItem.getId()));
		}
	}

	/**
	 * 开启或关闭默认的宣言栏
	 */
	public static void toggleDefaultDecView(PkActivity pkActivity) {
		pkActivity.toggleDefaultDecList();
	}

	/**
	 * The default list and the send button are shown in turn. Any list state other than GONE,
	 * INVISIBLE included, counts as shown and is hidden.
	 */
	private void toggleDefaultDecList() {
		if (defaultDecList.getVisibility() == View.GONE) {
			defaultDecList.setVisibility(View.VISIBLE);
			pkNowButton.setVisibility(View.GONE);
		} else {
			defaultDecList.setVisibility(View.GONE);
			pkNowButton.setVisibility(View.VISIBLE);
		}
	}

	public static void shareScreenshot(PkActivity pkActivity,
			String screenshotPath) {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + screenshotPath));

		intent.setType("image/*");
		String content = null;
		switch (pkResult) {
		// 胜
		case 1:
			content = pkActivity.getResources().getString(
					R.string.pk_win_share_content);
			break;
		// 负
		case -1:
			content = pkActivity.getResources().getString(
					R.string.pk_fail_share_content);
			break;
		// 和
		case 0:
			content = pkActivity.getResources().getString(
					R.string.pk_tie_share_content);
			break;
		}

		intent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				content
						+ (AppPrefs.getGameDownUrl() == null ? ""
								: AppPrefs.getGameDownUrl()));

		pkActivity.startActivity(Intent.createChooser(intent,
				pkActivity.getResources().getString(R.string.share_title)));
	}

	/**
	 * 加载默认的宣言集合
	 */
	private void loadDefaultDeclarations() {
		// Rebuilt on each icon click: one map per array string under key "DEC", which
		// SimpleAdapter binds to the item's text view. The click listener receives the same array.
		List list = new ArrayList();
		String[] defalt_dec = getResources().getStringArray(R.array.defalt_dec);
		for (int i = 0; i < defalt_dec.length; i++) {
			Map map = new HashMap();
			map.put("DEC", defalt_dec[i]);
			list.add(map);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(
				PkActivity.this, list,
				R.layout.egame_pk_detaltdec_item, new String[] { "DEC" },
				new int[] { R.id.tv_detalt_dec });
		defaultDecList.setAdapter(simpleAdapter);
		defaultDecList.setOnItemClickListener(new PkItemClickListener(PkActivity.this, defalt_dec));
	}

	/**
	 * 重新请求对手
	 * 
	 * @return 始终为 false
	 */
	public static boolean requestOpponents(PkActivity pkActivity) {
		// 请求对战/匹配
		String url = ServerUrls.markInfoUrl();
		
		// Sends the same mark-info request as onCreate. The false result is returned whatever the
		// request does.
		AsyncHttpClient.getInstance().get(url,
				new PkHomeRequest(pkActivity, 23));
		return false;
	}

	/**
	 * 请求宣言
	 */
	public static void requestDeclaration(PkActivity pkActivity) {
		String url = ServerUrls.pkDeclarationUrl();
		Logger.debug(pkActivity.logTag, "------declaration----" + url);
		AsyncHttpClient.getInstance().get(url,
				new PkDeclarationRequest(pkActivity, 21));// 请求声明
	}

	/** 在没有pk的页面展示 */
	public static void showNoPkPage(PkActivity pkActivity) {
		// Hides the PK home page and shows the front page with the declaration panel. showPkHome
		// swaps the two pages back but leaves that panel as it is.
		SnsUtils.logPageCode(pkActivity, 20016);
		pkActivity.findViewById(R.id.pk_page_home).setVisibility(View.GONE);
		pkActivity.findViewById(R.id.pk_page_front).setVisibility(View.VISIBLE);
		pkActivity.findViewById(R.id.ll_no_pk_declaration).setVisibility(View.VISIBLE);
	}

	/** 显示pk主页 */
	public static void showPkHome(PkActivity pkActivity) {
		// Each call starts a new thread for PkWaitRunnable, while the page switch happens at once
		// on the calling thread.
		new Thread(new PkWaitRunnable(pkActivity)).start();
		SnsUtils.logPageCode(pkActivity, 20017);
		pkActivity.findViewById(R.id.pk_page_home).setVisibility(View.VISIBLE);
		pkActivity.findViewById(R.id.pk_page_front).setVisibility(View.GONE);
	}

	/** 先手 */
	public static void fetchPlayer(PkActivity pkActivity) {
		pkActivity.requestPlayer();
	}
	
	/** 先手 */
	private void requestPlayer() {
		String url = ServerUrls.pkStartUrl(500);
		Logger.debug(logTag, "------getPlayer----" + url);
		AsyncHttpClient.getInstance().get(url,
				new PkOpponentRequest(this, 39)); // 获取先手
	}
	/**
	 * 显示宣言
	 * 
	 * @param rankItem
	 */
	public static void showDeclaration(PkActivity pkActivity,
			RankItem rankItem) {
		pkActivity.showDeclarationToast(rankItem);
	}
	
	/**
	 * 显示宣言
	 * 
	 * @param rankItem
	 */
	private void showDeclarationToast(RankItem rankItem) {

		// A null item shows nothing. A null or empty declaration shows a placeholder text.
		if (rankItem != null) {
			View view = getLayoutInflater().inflate(
					R.layout.egame_declaration, null);
			TextView declaration = (TextView) view
					.findViewById(R.id.tv_declation);

			if (TextUtils.isEmpty(rankItem.getDeclaration())) {

				declaration.setText("暂无宣言");
			} else {

				declaration.setText(rankItem.getDeclaration());
			}

			// One Toast is kept and reused, and shown with LENGTH_LONG each time.
			if (declarationToast == null) {
				declarationToast = new Toast(this);
			}
			declarationToast.setDuration(Toast.LENGTH_LONG);

			// 设置显示位置
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 如果是横屏
				declarationToast
						.setGravity(
								Gravity.BOTTOM | Gravity.RIGHT,
								getResources()
										.getDimensionPixelOffset(
												R.dimen.declaration_right),
								getResources()
										.getDimensionPixelOffset(
												R.dimen.declaration_bottom_land));

			} else {

				declarationToast
						.setGravity(
								Gravity.BOTTOM | Gravity.RIGHT,
								getResources()
										.getDimensionPixelOffset(
												R.dimen.declaration_right),
								getResources()
										.getDimensionPixelOffset(
												R.dimen.declaration_bottom));

			}
			// The shared Toast gets the newly inflated view, replacing the one from any earlier
			// call.
			declarationToast.setView(view);

			declarationToast.show();
		}

	}

	/**
	 * 发送handler请求
	 * 
	 * @param avatar
	 */
	public static void sendAvatarMessage(PkActivity pkActivity, String avatar) {
		Message message = new Message();
		message.what = 1;
		message.obj = avatar;
		// Builds the same message resetPk sends inline: what 1, avatar as obj.
		pkActivity.handler.sendMessage(message);
	}

	/** 取消动画 */
	public static void stopAnimations(PkActivity pkActivity) {
		// Expects the timer created by the PK button branch. Cancelling it stops both the flash
		// and crack tasks before the light views are hidden.
		pkActivity.timer.cancel();
		pkActivity.meLight.clearAnimation();
		pkActivity.meLight.setVisibility(View.GONE);
		pkActivity.opponentLight.clearAnimation();
		pkActivity.opponentLight.setVisibility(View.GONE);
	}

	/** pk 重新开始 */
	public static void resetRound(PkActivity pkActivity) {
		pkActivity.resetPk();
	}

	private void resetPk() {
		// Clears the shared screenshot flag and status, so the next round starts with no capture
		// and no opponent found.
		screenShotDone = false;

		pkButton.setEnabled(true);// 可以使用pk按键
		pkStatus = 0;

		// When every listed opponent has been played, a new first-player request is sent and the
		// grid fades out. An empty rankItems with no played ids also takes this branch, so the
		// loop below never runs on an empty list.
		if (playedIds.size() == rankItems.size()) {
			requestPlayer();// 开启获取先手请求
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(1000);
			pkGrid.startAnimation(alphaAnimation);
		} else {
			// Moves at least one step, wrapping to 0 at the end, until an index not in playedIds
			// comes up. Example: 6 items, currentIndex 4, played {5}. 5 is played, 6 wraps to 0,
			// and 0 is free, so item 0 becomes the opponent.
			do {// 显示的默认对手，根据中间位置计算
				currentIndex = currentIndex + 1;
				if (currentIndex == rankItems.size()) {
					currentIndex = 0;
				}
			} while (playedIds.contains(currentIndex));

			opponentRankItem = (RankItem) rankItems.get(currentIndex);
			String avatar = ((RankItem) rankItems.get(currentIndex)).getAvatar();
			// Sends the new avatar to the handler, then shows that opponent's declaration toast.
			Message message = new Message();
			message.what = 1;
			message.obj = avatar;
			handler.sendMessage(message);
			showDeclarationToast(opponentRankItem);
		}

		// Runs on both branches; all result images are hidden and the round views return to their
		// start state.
		pkAdapter.setItems(rankItems);
		pkGrid.setVisibility(View.VISIBLE);
		meCrack.setVisibility(View.GONE);
		opponentCrack.setVisibility(View.GONE);
		meBackLight.setVisibility(View.GONE);
		opponentBackLight.setVisibility(View.GONE);
		findViewById(R.id.rl_pk_result).setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_pk_result_win).setVisibility(View.GONE);
		findViewById(R.id.iv_pk_result_tie).setVisibility(View.GONE);
		findViewById(R.id.iv_pk_result_failure).setVisibility(View.GONE);
		// Called with false, these set the default labels, hide the score panel and leave the
		// counts untouched.
		updateScoreNames(false);
		setEndPanelVisible(false);
		updateScoreCount(false);
	}

	private void setEndPanelVisible(boolean visible) {
		// The end panel and the PK button are never visible together.
		if (visible) {
			pkEndPanel.setVisibility(View.VISIBLE);
			pkButton.setVisibility(View.GONE);
		} else {
			pkEndPanel.setVisibility(View.GONE);
			pkButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * pk结束,显示结果页面
	 */
	public static void showPkResult(PkActivity pkActivity) {

		pkActivity.findViewById(R.id.rl_pk_result).setVisibility(
				View.VISIBLE);

		// 显示对战结果图片
		int resId;
		// The result image appears 500 ms later through PkShowViewRunnable. For a pkResult outside
		// 1, 0 and -1 only the result frame is shown.
		switch (pkResult) {
		// 胜
		case 1:
			resId = R.id.iv_pk_result_win;
			new Handler().postDelayed(
					new PkShowViewRunnable(pkActivity, resId), 500);

			break;

		case 0:
			resId = R.id.iv_pk_result_tie;
			new Handler().postDelayed(
					new PkShowViewRunnable(pkActivity, resId), 500);
			break;

		case -1:
			resId = R.id.iv_pk_result_failure;
			new Handler().postDelayed(
					new PkShowViewRunnable(pkActivity, resId), 500);
			break;
		}

		pkActivity.updateScoreNames(true);
		// With true, updateScoreCount adds one to the matching count. Calling showPkResult twice
		// for one round would count it twice.
		pkActivity.updateScoreCount(true);

		pkActivity.setEndPanelVisible(true);
	}

	public static void shakeViewOf(PkActivity pkActivity, View view,
			float from, float to, int times) {

		// Hands shakeView offsets of -0.05 and 0.05 of the view's own width.
		pkActivity.shakeView(view, -0.05f, 0.05f);

	}

	/**
	 * 控件执行震动动画
	 * 
	 * @param v
	 * @param from
	 * @param to
	 */
	private void shakeView(View v, float from, float to) {
		// The animation is cached, so from and to only apply when it is created. animateMeSide
		// clears the cache afterwards, so its next call builds a new one.
		if (shakeAnimation == null) {
			shakeAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, from,
					Animation.RELATIVE_TO_SELF, to,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		}
		shakeAnimation.setDuration(100);
		// Duration 100 with 2 repeats in REVERSE gives three passes, left to right, back and
		// again, about 300 ms. setAnimation attaches it to the view rather than starting it
		// directly.
		shakeAnimation.setRepeatCount(2);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		v.setAnimation(shakeAnimation);
	}

	/**
	 * 更新分数面板的显示
	 * 
	 * @param display
	 */
	private void updateScoreCount(boolean display) {
		if (display) {
			resultScoreInfo.setVisibility(View.VISIBLE);

			// Example: a win count of 3 with pkResult 1 becomes 4, and then all three counts are
			// written to their views.
			switch (pkResult) {
			case 1:
				myRankItem.setWinNumber(myRankItem.getWinNumber() + 1);
				break;

			case 0:
				myRankItem.setDrawNumber(myRankItem.getDrawNumber() + 1);
				break;

			case -1:
				myRankItem.setFailNumber(myRankItem.getFailNumber() + 1);
				break;
			}

			winCountView.setText("" + myRankItem.getWinNumber());
			tieCountView.setText("" + myRankItem.getDrawNumber());
			failCountView.setText("" + myRankItem.getFailNumber());
		} else {
			resultScoreInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新头部昵称和分数
	 */
	private void updateScoreNames(boolean show) {
		if (show) {
			// Both scores are shown with this player's rank unit appended.
			myNameScore.setText(String.valueOf(myRankItem.getScore())
					+ myRankItem.getRankUnit());
			opponentNameScore.setText(String.valueOf(opponentRankItem.getScore())
					+ myRankItem.getRankUnit());
		} else {
			myNameScore.setText(this.getResources().getString(
					R.string.pk_my_name));
			opponentNameScore.setText(this.getResources().getString(
					R.string.pk_opponent_name));
		}
	}

	/**
	 * 背景及我的头像执行消失动画
	 */
	public static void animateMeSide(PkActivity pkActivity) {

		// 背景执行动画
		pkActivity.whiteBack.setVisibility(View.VISIBLE);
		// The white background fades out over 700 ms and the light over 1000 ms; setFillAfter
		// keeps both at zero alpha afterwards.
		pkActivity.meCrack.setVisibility(View.VISIBLE);
		pkActivity.meLight.setVisibility(View.VISIBLE);

		pkActivity.whiteBackFade = new AlphaAnimation(1, 0);
		pkActivity.whiteBackFade.setDuration(700);
		pkActivity.whiteBackFade.setFillAfter(true);
		pkActivity.whiteBack.startAnimation(pkActivity.whiteBackFade);

		// 左侧头像
		pkActivity.headFade = new AlphaAnimation(1, 0);
		pkActivity.headFade.setDuration(1000);
		pkActivity.headFade.setFillAfter(true);
		pkActivity.meLight.startAnimation(pkActivity.headFade);

		// 执行震动动画
		pkActivity.shakeView(pkActivity.meHead, -0.05f, 0.05f);
		// Both animations are dropped after use, so the next call builds new ones.
		pkActivity.headFade = null;
		pkActivity.shakeAnimation = null;
	}

	/**
	 * 背景及对手头像执行消失动画
	 */
	public static void animateOpponentSide(PkActivity pkActivity) {
		// 背景执行动画
		pkActivity.opponentCrack.setVisibility(View.VISIBLE);
		pkActivity.opponentLight.setVisibility(View.VISIBLE);

		pkActivity.whiteBackFade = new AlphaAnimation(1, 0);
		pkActivity.whiteBackFade.setDuration(700);
		pkActivity.whiteBackFade.setFillAfter(true);
		pkActivity.whiteBack.startAnimation(pkActivity.whiteBackFade);

		// 右侧头像
		if (pkActivity.opponentHeadFade == null) {
			// The field is set to null at the end of each call, so a new animation is built every
			// time here.
			pkActivity.opponentHeadFade = new AlphaAnimation(1, 0);
		}
		pkActivity.opponentHeadFade.setDuration(1000);
		pkActivity.opponentHeadFade.setFillAfter(true);
		pkActivity.opponentLight.startAnimation(pkActivity.opponentHeadFade);

		pkActivity.shakeView(pkActivity.opponentHead, -0.05f, 0.05f);
		pkActivity.opponentHeadFade = null;
	}

	/**
	 * 直接供外部调用，控制请求行为,例如頻繁點擊的間隔
	 * 
	 * @return true:请求
	 */
	public static boolean isRequestAllowed(String funName) {
		// All callers share one static timestamp, so a pass for one caller also delays every other
		// caller for 1200 ms.
		return checkRequestInterval(funName);
	}

	/**
	 * 确保心跳频繁时间间隔
	 * 
	 * @param funName
	 *            调用的方法名 以便故障排查
	 * @return true 允许请求 false 拒绝请求
	 */
	private static boolean checkRequestInterval(String funName) {
		boolean result = false;
		// 时间间隔
		if ((System.currentTimeMillis() - lastRequestTime) >= 1200) {
			// Example: last pass at 10,000 ms. A call at 11,000 (gap 1,000) is refused and leaves
			// the timestamp alone; a call at 11,200 passes and stores 11,200. Because the initial
			// value is 0, the first call passes.
			lastRequestTime = System.currentTimeMillis();
			result = true;
		} else {
			Logger.debug("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funName);
			result = false;
		}

		return result;
	}

}
