/*
 * Shows one game's details. onCreate builds the views and requests the game from the server with a
 * GameInfoCallback, and bindGameItem fills the views and works out the download state. A handler
 * created in the constructor is registered with HandlerRegistry in onCreate and removed in
 * onDestroy, and updateDownloadState maps a numeric state onto the download button. Clicks on
 * more-from-developer, download and share act on the stored gameItem, which is set separately
 * through setGameItem, and they do nothing without a network connection.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.GameDetailClickListener;
import cn.egame.terminal.snsforgame.net.GameDownloadHandler;
import cn.egame.terminal.snsforgame.net.GameInfoCallback;
import cn.egame.terminal.snsforgame.net.GameShotsLauncher;
import cn.egame.terminal.snsforgame.net.NetworkUtil;
import cn.egame.terminal.snsforgame.net.HandlerRegistry;
import cn.egame.terminal.snsforgame.net.AsyncHttpClient;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.ServerUrls;
import cn.egame.terminal.snsforgame.net.SharePicDownloadTask;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.ToastUtil;
import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;
import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

public class GameInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageLoader imageLoader;
    private GameItem gameItem;
    private int gameId;
    private Handler eventHandler;
    /**
     * Holds 1 for download, 2 for downloading, 3 for install and 4 for installed, as mapped in
     * updateDownloadState; onClick acts only on 1 and 3.
     */
    private int downloadState;
    private RelativeLayout detailLayout;
    private TextView gameNameText;
    private TextView gameStyleText;
    private TextView gameSizeText;
    private TextView isFreeText;
    private TextView playersNumText;
    private DownLoadButton downloadButton;
    private Button shareButton;
    private GameIntroduceTextview introduceView;
    private ImageView titleImageView;
    private ImageView gameIconView;
    private RelativeLayout devMoreLayout;
    private ScreenShotAlbum screenShotAlbum;
    private Loading loadingView;

    /**
     * The handler is created before onCreate so that the same instance can be registered there and
     * unregistered in onDestroy.
     */
    public GameInfoDetailActivity() {
        imageLoader = ImageLoader.getInstance();
        eventHandler = new GameDownloadHandler(this);
    }

    public static Loading getLoadingView(GameInfoDetailActivity gameinfodetailactivity) {
        return gameinfodetailactivity.loadingView;
    }

    public static void setDownloadState(GameInfoDetailActivity gameinfodetailactivity, int downloadState) {
        gameinfodetailactivity.downloadState = downloadState;
    }

    public static int getDownloadState(GameInfoDetailActivity gameinfodetailactivity) {
        return gameinfodetailactivity.downloadState;
    }

    public static int getGameId(GameInfoDetailActivity gameinfodetailactivity) {
        return gameinfodetailactivity.gameId;
    }

    public static GameItem getGameItem(GameInfoDetailActivity gameinfodetailactivity) {
        return gameinfodetailactivity.gameItem;
    }

    public static void setGameItem(GameInfoDetailActivity gameinfodetailactivity, GameItem gameitem) {
        gameinfodetailactivity.gameItem = gameitem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater.inflate(R.layout.egame_game_info_detail, contentLayout);
        HandlerRegistry.register(2, eventHandler);
        // This is -1 when the extra is absent, and loadGameDetail then falls back to the app-wide
        // game id.
        gameId = getIntent().getIntExtra("gid", -1);

        String title = getString(R.string.game_detail);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }

        setBackVisible(true);
        detailLayout = (RelativeLayout) findViewById(R.id.gamedetailall);
        gameNameText = (TextView) findViewById(R.id.gamename);
        gameStyleText = (TextView) findViewById(R.id.gamestytleinfo);
        gameSizeText = (TextView) findViewById(R.id.gamesizeinfo);
        isFreeText = (TextView) findViewById(R.id.isfreetxt);
        playersNumText = (TextView) findViewById(R.id.gameplayersnum);
        downloadButton = (DownLoadButton) findViewById(R.id.downloadbtn);

        // Sets the button's texts for its states; the fourth is left null.
        downloadButton.initTexts(getString(R.string.download), getString(R.string.downloading),
                getString(R.string.installed), null);
        shareButton = (Button) findViewById(R.id.sharebtn);
        introduceView = (GameIntroduceTextview) findViewById(R.id.introduceWidget);

        titleImageView = (ImageView) findViewById(R.id.titleimg);
        gameIconView = (ImageView) findViewById(R.id.gameicon);
        devMoreLayout = (RelativeLayout) findViewById(R.id.devmoregame);
        screenShotAlbum = (ScreenShotAlbum) findViewById(R.id.gallery1);
        // The loading view is placed over the detail layout. Its reload listener gets a
        // GameDetailClickListener bound to this activity, and reloadGameDetail is the public way
        // to fetch again.
        loadingView = new Loading(this);
        loadingView.attachTo(detailLayout);

        devMoreLayout.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        loadingView.setReloadListener(new GameDetailClickListener(this));
        screenShotAlbum.setOnAlbumItemClickListener(new GameShotsLauncher(this));

        // Fetching starts only after all views and listeners exist, because the reply is used to
        // fill them.
        loadGameDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerRegistry.unregister(2, eventHandler);
    }

    public static void reloadGameDetail(GameInfoDetailActivity gameinfodetailactivity) {
        gameinfodetailactivity.loadGameDetail();
    }

    /**
     * Shows the loading state, then requests details for gameId, or for EgameSnsApp.getGameId()
     * when gameId is -1. For example, a launch with gid 15 requests game 15, and a launch without
     * the extra requests the app's own game.
     */
    private void loadGameDetail() {
        loadingView.showLoadingState();
        int targetGameId = gameId == -1 ? EgameSnsApp.getGameId() : gameId;
        String urlPath = ServerUrls.gameDetailUrl(targetGameId, 20011);
        AsyncHttpClient.getInstance().getSimple(urlPath, new GameInfoCallback(this));
    }

    /**
     * Ignores null. Fills text and images from the item without storing it, so onClick relies on
     * the field set by setGameItem. Screenshots are laid out with the dimension-based width and
     * margin when the path array exists; otherwise the album is hidden. The download state is
     * recomputed from the package name and gid and then pushed to the button.
     */
    public static void bindGameItem(GameInfoDetailActivity gameinfodetailactivity, GameItem gameitem) {
        if (gameitem != null) {
            gameinfodetailactivity.gameNameText.setText(gameitem.name);
            gameinfodetailactivity.gameStyleText.setText(gameitem.tag);
            gameinfodetailactivity.gameSizeText.setText(gameitem.getSizeStr());
            gameinfodetailactivity.isFreeText.setText(gameitem.getFeeName());
            gameinfodetailactivity.playersNumText.setText(String.valueOf(gameitem.countUser));
            gameinfodetailactivity.introduceView.setText(gameitem.introduction);
            gameinfodetailactivity.imageLoader.displayImage(gameitem.iconUrl, gameinfodetailactivity.gameIconView,
                    ImageOptions.gameIconLargeOptions);
            gameinfodetailactivity.imageLoader.displayImage(gameitem.gameTitlePicPath,
                    gameinfodetailactivity.titleImageView, ImageOptions.landscapeOptions);
            if (gameitem.gameShotsPicPath != null) {
                gameinfodetailactivity.screenShotAlbum.setup(Arrays.asList(gameitem.gameShotsPicPath), NetworkUtil
                        .dimenToPx(R.dimen.screen_shot_width), 0, NetworkUtil.dimenToPx(R.dimen.screen_shot_margin));
            } else {
                gameinfodetailactivity.screenShotAlbum.setVisibility(View.GONE);
            }

            gameinfodetailactivity.downloadState = NetworkUtil.getGameStatus(gameinfodetailactivity, gameitem
                    .getPackageName(), gameitem.gid);
            Logger.info("tester", (new StringBuilder("current game: gid =  ")).append(gameitem.gid)
                    .append("--------- packagename = ").append(gameitem.getPackageName()).toString());
            gameinfodetailactivity.updateDownloadState(gameinfodetailactivity.downloadState);
        }
    }

    public static void updateDownloadState(GameInfoDetailActivity gameinfodetailactivity, int downloadState) {
        gameinfodetailactivity.updateDownloadState(downloadState);
    }

    /**
     * Values outside 1 to 4 leave the button unchanged.
     */
    private void updateDownloadState(int downloadstate) {
        switch (downloadstate) {
        case 1: {
                downloadButton.setDownState();
                break;
            }

        case 2: {
                downloadButton.setDowningState();
                break;
            }

        case 3: {
                downloadButton.setInstallState();
                break;
            }

        case 4: {
                downloadButton.setInstalledState();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The network check runs before the id test, so with no connection every click only shows
        // a toast.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showShortRes(R.string.toast_network_error2);
            return;
        }
        if (id == R.id.devmoregame) {
            if (gameItem != null) {
                // Passes the game's gid and provider on to the developer's games screen.
                Intent intent = new Intent(this, DevMoreGameActivity.class);
                intent.putExtra("gid", gameItem.gid);
                intent.putExtra("provider", gameItem.provider);
                startActivity(intent);
            }
        } else if (id == R.id.downloadbtn) {
            if (gameItem != null) {
                // Only state 1 starts a download, and only state 3 opens the package. In state 2
                // (downloading) or state 4 (installed), the click does nothing.
                if (downloadState == 1) {
                    SnsUtils.downloadGame(gameItem, 20011);
                } else if (downloadState == 3) {
                    NetworkUtil.openApk(this, gameItem.gid);
                }
            }
        } else if (id == R.id.sharebtn && gameItem != null) {
            (new SharePicDownloadTask(this, gameItem)).execute(new String[0]);
            // The share action is logged right after the picture download task is started,
            // regardless of how that task turns out.
            SnsUtils.logAction(this, 21036);
        }
    }

}
