/*
 * Static helpers for app and network state, game install and download status, APK install and
 * download start, memory cleanup and unit conversion. Download and install status are read from
 * the app-wide maps gameDownloadingArray and gameDownloadedArray, keyed by game content id.
 * Connectivity is cached in a static flag that only checkNetwork updates.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.Formatter;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import java.util.Iterator;
import java.util.List;

/**
 * 网络工具类,下载游戏,安装apk,获取下载状态
 */
public final class NetworkUtil {

	public static boolean isAppInForeground(Context context) {
		if (context == null) {
			return false;
		}

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is fetched, and the app counts as foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		if ((list.size() > 0) && (context.getPackageName().equals(list.get(0).topActivity.getPackageName()))) {
			isRunning = true;
		} else {
			Logger.debug("SDK", "The app is on the background.");
			isRunning = false;
		}

		if (isRunning) {
			Logger.debug("SDK", "The app is on the front.");
		}

		return isRunning;
	}

	/**
	 * Status codes: 4 installed, 3 downloaded, 2 downloading, 1 none. The checks run in that
	 * order, so an installed game reports 4 even if a downloaded file is still recorded.
	 */
	public static int getGameStatus(Context context, String packageName, int contentId) {
		int gameStatus = 1;

		if (isPackageInstalled(packageName)) {
			gameStatus = 4;
		} else if (EgameSnsApp.gameDownloadedArray.indexOfKey(contentId) >= 0) {
			gameStatus = 3;
		} else if (EgameSnsApp.gameDownloadingArray.indexOfKey(contentId) >= 0) {
			gameStatus = 2;
		} else {
			gameStatus = 1;
		}

		return gameStatus;
	}

	/**
	 * Package names checked by hasBlockedApp. Any one of them being installed makes it return
	 * true.
	 */
	private static String[] blockedPackages = { "cn.mc1.sq", "cn.maocai.gameki11er", "pj.ishuaji.cheat", "cn.mc.sq" };

	/**
	 * Starts as true, so isNetworkConnected reports connected until checkNetwork first runs.
	 */
	private static boolean networkConnected = true;

	/**
	 * Searches the cached list InstalledApps.installedPackages rather than asking the package
	 * manager. Any exception during the scan is logged and the package counts as not installed.
	 */
	private static boolean isPackageInstalled(String packageName) {
		try {
			Iterator iterator = InstalledApps.installedPackages.iterator();
			while (iterator.hasNext()) {
				if (((PackageInfo) iterator.next()).packageName.equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.warn("SNS_SDK", e.getLocalizedMessage());
		}

		return false;
	}

	public static boolean hasBlockedApp(Context context) {
		for (String packageName : blockedPackages) {
			if (isPackageInstalled(packageName)) {
				return true;
			}
		}

		return false;
	}

	public static boolean checkNetwork() {

		Context context = EgameSnsApp.getApp();
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		try {
			info = conn.getActiveNetworkInfo();
		} catch (Exception e) {
			Logger.warn("SNS_SDK", e.getLocalizedMessage());
		}

		// Connected requires active network info that reports both isConnected and the CONNECTED
		// state. A lookup that throws leaves info null and gives false.
		boolean connected = (info != null) && info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED);

		networkConnected = connected;

		return networkConnected;
	}

	public static boolean isNetworkConnected() {
		return networkConnected;
	}

	/**
	 * Returns the Chinese word for male for 1 and for female for 2, and an empty string for any
	 * other value.
	 */
	public static final String genderText(int gender) {
		String strGender = "";

		switch (gender) {
			case 1:
				strGender = "男";
				break;
			case 2:
				strGender = "女";
				break;
		}

		return strGender;
	}

	public static void openApk(Context context, int contentId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String path = "";
		if (contentId == 0) {
			path = "";
		} else {
			path = (String) EgameSnsApp.gameDownloadedArray.get(contentId);
		}

		Logger.info("morgan", "apk path:" + path);

		// The MIME type makes the system installer handle the file.
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void startDownload(Context context, String url, int gameId, String fileName,
			DownloadListener callback, String... extra) {

		// A null or empty URL shows an error toast and starts nothing.
		if ((url == null) || url.equals("")) {
			ToastUtil.showShortRes(R.string.error_url);
			return;
		}

		DownloadRequest download = new DownloadRequest(url, fileName, callback);

		SimpleTaskThread task = new SimpleTaskThread(download);

		// Game id 0 is never recorded in the downloading map, so getGameStatus cannot report such
		// a download.
		if ((gameId != 0) && (task != null)) {
			EgameSnsApp.gameDownloadingArray.put(gameId, task);
		}

		// The thread is started only when the map holds exactly one entry. Later downloads are
		// stored but not started here.
		if (EgameSnsApp.gameDownloadingArray.size() == 1) {
			task.start();
		}

		SnsUtils.logActionCode(21008, false, extra);
	}

	public static String cleanMemory() {

		ActivityManager managerBefore = (ActivityManager) EgameSnsApp.getApp().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Free memory is read before and after the cleanup, and the difference is reported as the
		// amount freed.
		ActivityManager.MemoryInfo infoBefore = new ActivityManager.MemoryInfo();
		managerBefore.getMemoryInfo(infoBefore);
		long memoryBefore = infoBefore.availMem;

		ActivityManager am = (ActivityManager) EgameSnsApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		if (procList != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> procIt = procList.iterator();
			while (procIt.hasNext()) {
				ActivityManager.RunningAppProcessInfo procInfo = procIt.next();

				String[] pkgList = procInfo.pkgList;
				int importance = procInfo.importance;
				// A larger importance value means a less important process, so only processes
				// below service level have their packages restarted.
				if (importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					for (int i = 0; i < pkgList.length; i++) {
						am.restartPackage(pkgList[i]);
					}
				}
			}
		}

		ActivityManager activityManager = (ActivityManager) EgameSnsApp.getApp().getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		long memory = mi.availMem;

		long cleanMemory = memory - memoryBefore;

		// The gain is rounded down to whole MiB. For example 5767168 bytes keeps 5242880, since
		// 5767168 % 1048576 = 524288.
		long cleanBytes = cleanMemory - (cleanMemory%(1024*1024));

		String cleanText = "";
		// A gain under 1 MiB, including a negative one when memory dropped, gives an empty string.
		if (cleanBytes < 1024 * 1024) {
			cleanText = "";
		} else {

			cleanText = Formatter.formatShortFileSize(EgameSnsApp.getApp(), cleanBytes);
			// A decimal part is cut off and "MB" appended, so "5.2 MB" becomes "5MB".
			if (cleanText.contains(".")) {
				cleanText = cleanText.substring(0, cleanText.indexOf(".")) + "MB";
			}
		}

		return cleanText;
	}

	public static int pxToDp(Context context, float px) {
		float ratio = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up: 45 px at density 2.0 is 22.5 + 0.5, giving
		// 23.
		return (int) (px / ratio + 0.5f);
	}

	public static int dimenToPx(int dimenResId) {
		// Reads through the application context, so no Context parameter is needed.
		return EgameSnsApp.getApp().getResources().getDimensionPixelSize(dimenResId);
	}
}
