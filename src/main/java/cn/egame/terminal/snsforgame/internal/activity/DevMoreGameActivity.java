package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.DevGameEntry;
import cn.egame.terminal.snsforgame.net.DevMoreGamesResult;
import cn.egame.terminal.snsforgame.net.DownloadNotificationHandler;
import cn.egame.terminal.snsforgame.net.HandlerRegistry;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.MoreGameAdapter;
import cn.egame.terminal.snsforgame.net.MoreGameLoadCallback;
import cn.egame.terminal.snsforgame.net.MoreGameRefreshClickListener;
import cn.egame.terminal.snsforgame.net.MoreGameRetryClickListener;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * More games of the developer of one game (extras "gid" and "provider"), loaded 10 to a page.
 * Page 0 reports through the full-size Loading, later pages through the list footer.
 */
public class DevMoreGameActivity extends BaseActivity {
	private ListView gameListView;
	private MoreGameAdapter adapter;
	private Loading loadingView;
	private Footer footerView;
	private int gameId;
	/** The next page to load; it counts the pages loaded so far. */
	private int pageIndex = 0;
	private Handler downloadHandler = new DownloadNotificationHandler(this);

	public static Footer getFooterView(DevMoreGameActivity activity) {
		return activity.footerView;
	}

	public static Loading getLoadingView(DevMoreGameActivity activity) {
		return activity.loadingView;
	}

	public static int getPageIndex(DevMoreGameActivity activity) {
		return activity.pageIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater.inflate(R.layout.egame_dev_more_game, contentLayout);
		gameId = getIntent().getIntExtra("gid", -1);
		String provider = getIntent().getStringExtra("provider");
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(TextUtils.isEmpty(provider) ? getString(R.string.dev_more) : provider);
		}
		setBackVisible(true);

		gameListView = (ListView) findViewById(R.id.devlist);
		loadingView = new Loading(this);
		loadingView.attachTo((ViewGroup) findViewById(R.id.contentrelative));
		loadingView.setReloadListener(new MoreGameRetryClickListener(this));
		// The footer is added before setAdapter, which older ListView versions require.
		footerView = new Footer(this);
		footerView.setLoadListener(new MoreGameRefreshClickListener(this));
		gameListView.addFooterView(footerView);
		adapter = new MoreGameAdapter(this, new ArrayList());
		gameListView.setAdapter(adapter);

		// Download events (key 2) refresh the rows' button states.
		HandlerRegistry.register(2, downloadHandler);
		retryLoad(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerRegistry.unregister(2, downloadHandler);
	}

	/**
	 * Starts over from page 0 behind the loading state.
	 */
	public static void retryLoad(DevMoreGameActivity activity) {
		activity.loadingView.showLoadingState();
		loadGames(activity, 0);
	}

	/**
	 * The page number doubles as the callback type, so page 0 reports to the Loading view.
	 */
	public static void loadGames(DevMoreGameActivity activity, int page) {
		String url = ServerUrls.devGamesUrl(page, 10, activity.gameId);
		AsyncHttpClient.getInstance().getSimple(url, new MoreGameLoadCallback(activity, page));
	}

	/**
	 * Runs on the worker thread. The server code is kept in pageIndex (0 = success); only then
	 * are ext.content[] and the paging counts of ext read. Each game is paired with its install
	 * state.
	 */
	public static DevMoreGamesResult parseGames(DevMoreGameActivity activity, JSONObject json) {
		DevMoreGamesResult result = new DevMoreGamesResult();
		result.pageIndex = json.optInt("code", -1000);
		if (result.pageIndex == 0) {
			result.pageItem = PageItemFactory.createPageItem(json.optJSONObject("ext"));
			result.games = new ArrayList();
			List items = GameItemFactory.createFromDevMoreGame(json);
			for (int i = 0; i < items.size(); i++) {
				GameItem game = (GameItem) items.get(i);
				if (game != null) {
					result.games.add(new DevGameEntry(game,
							NetworkUtil.getGameStatus(activity, game.getPackageName(), game.gid)));
				}
			}
		}
		return result;
	}

	/**
	 * Adds one loaded page. An empty first page shows the no-data state; the footer is removed
	 * once every game is listed.
	 */
	public static void showGames(DevMoreGameActivity activity, DevMoreGamesResult result, int type) {
		if (type == 0) {
			if (result.games.isEmpty()) {
				activity.loadingView.showNoData(activity.getString(R.string.get_no_data));
				activity.gameListView.removeFooterView(activity.footerView);
				return;
			}
			activity.loadingView.hideLoading();
		}
		activity.adapter.addItems(result.games);
		activity.pageIndex++;
		if (result.pageItem == null || result.pageItem.isAll(activity.adapter.getCount())) {
			activity.gameListView.removeFooterView(activity.footerView);
		} else {
			activity.footerView.showClickToLoadState();
		}
	}

	/**
	 * Rereads the install state of every listed game after a download ended, was cancelled or
	 * failed.
	 */
	public static void onDownloadStatusChanged(DevMoreGameActivity activity) {
		List items = activity.adapter.getItems();
		for (int i = 0; i < items.size(); i++) {
			DevGameEntry entry = (DevGameEntry) items.get(i);
			entry.position = NetworkUtil.getGameStatus(activity, entry.game.getPackageName(),
					entry.game.gid);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
