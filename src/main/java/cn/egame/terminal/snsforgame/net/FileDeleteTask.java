/*
 * Runnable that empties a directory in the background by deleting everything inside it while
 * keeping the directory itself.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import java.io.File;

/**
 * @ClassName: FileDeleteTask
 * @Description: 清理目录下的文件
 */
public final class FileDeleteTask implements Runnable {

	private final String path;

	public FileDeleteTask(String path) {
		this.path = path;
	}

	@Override
	public final void run() {

		// A path that exists but is a plain file is left untouched.
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				// Each child is removed recursively, so nested folders go too, but the directory
				// at path remains.
				for (File childFile : file.listFiles()) {
					SnsUtils.deleteRecursive(childFile);
				}
			}
		} else {
			// A missing path is only logged, not treated as an error.
			Logger.info("morgan", EgameSnsApp.getApp().getString(R.string.file_not_exist));
		}
	}
}
