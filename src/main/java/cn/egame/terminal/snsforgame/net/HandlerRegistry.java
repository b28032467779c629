package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Handlers registered under a key (1 user info changed, 2 downloads, 3 conversations, 4 rank and
 * friend reload, 5 contacts). A message sent to a key reaches every handler registered under it,
 * on that handler's own thread.
 */
public final class HandlerRegistry {
	private static final SparseArray<ArrayList<Handler>> handlers = new SparseArray<ArrayList<Handler>>();

	public static synchronized void register(int key, Handler handler) {
		ArrayList<Handler> list = handlers.get(key);
		if (list == null) {
			list = new ArrayList<Handler>();
			handlers.put(key, list);
		}
		if (!list.contains(handler)) {
			list.add(handler);
		}
	}

	public static synchronized void unregister(int key, Handler handler) {
		ArrayList<Handler> list = handlers.get(key);
		if (list != null) {
			list.remove(handler);
		}
	}

	public static synchronized void sendEmptyMessage(int key, int what) {
		ArrayList<Handler> list = handlers.get(key);
		if (list != null) {
			for (Handler handler : list) {
				handler.sendEmptyMessage(what);
			}
		}
	}

	/** Each handler gets its own copy, since one Message can be sent only once. */
	public static synchronized void dispatchMessage(int key, Message message) {
		ArrayList<Handler> list = handlers.get(key);
		if (list != null) {
			for (Handler handler : list) {
				Message copy = Message.obtain(message);
				handler.sendMessage(copy);
			}
		}
	}
}
