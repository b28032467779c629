package cn.egame.terminal.snsforgame.net;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.snsforgame.EgameSnsApp;

/**
 * 短信监听: 注册后每条新收到的短信内容交给SmsListener, 由它取出验证码. <br/>
 * Reading the inbox needs the READ_SMS permission.
 */
public final class SmsObserverRegistrar extends ContentObserver {
	private static final Uri SMS_URI = Uri.parse("content://sms/");
	private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

	private SmsListener listener = null;
	/**
	 * Only messages received after the last register call are read, so a code from an earlier
	 * request is not filled in again.
	 */
	private long since = 0;

	public SmsObserverRegistrar() {
		super(new Handler(Looper.getMainLooper()));
	}

	public void register(SmsListener listener) {
		if (this.listener == null) {
			getResolver().registerContentObserver(SMS_URI, true, this);
		}
		this.listener = listener;
		since = System.currentTimeMillis();
	}

	public void unregister() {
		if (listener != null) {
			getResolver().unregisterContentObserver(this);
			listener = null;
		}
	}

	/**
	 * The code is in the field; no further messages are read.
	 */
	public void onCodeReceived() {
		unregister();
	}

	@Override
	public void onChange(boolean selfChange) {
		if (listener == null) {
			return;
		}
		Cursor cursor = getResolver().query(INBOX_URI, new String[] { "body" }, "date > ?",
				new String[] { String.valueOf(since) }, "date desc");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					listener.onSmsRead(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
	}

	private static ContentResolver getResolver() {
		return EgameSnsApp.getApp().getContentResolver();
	}
}
