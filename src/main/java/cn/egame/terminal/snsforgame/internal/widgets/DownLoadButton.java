/*
 * A button that switches between four download/install states, each setting its background, label
 * and enabled flag together. initTexts fills the labels and must run before any state setter,
 * because those setters read the labels it stores.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import cn.egame.terminal.snsforgame.R;

public class DownLoadButton extends Button {

	private Context context;
	
	private String downloadText = null;
	private String downloadingText = null;
	private String installedText = null;
	private String installText = null;
	
	public DownLoadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setState(int state) {
		
	}

	public final void initTexts(String download, String downloading,
			String installed, String install) {
		// A null argument falls back to the matching string resource, so callers can override only
		// some of the labels.
		downloadText = (download == null ? context
				.getString(R.string.download) : download);

		downloadingText = (downloading == null ? context
				.getString(R.string.downloading) : downloading);
		installedText = (installed == null ? context
				.getString(R.string.installed) : installed);
		
		installText = (install == null ? context
				.getString(R.string.install) : install);
		//初始为禁止状态  
		setBackgroundResource(R.drawable.egame_btn_disabled);
		setText(downloadText);
		setEnabled(false);
	}
	
	/**
	 * The two green states, download and install, are clickable; the downloading and installed
	 * states use the disabled background and ignore taps.
	 */
	public void setDownState() {
		setBackgroundResource(R.drawable.egame_button_green_click_selector);
		setText(downloadText);
		setEnabled(true);
	}

	public void setDowningState() {
		setBackgroundResource(R.drawable.egame_btn_disabled);
		setText(downloadingText);		
		setEnabled(false);
	}
	
	public void setInstalledState() {
		setBackgroundResource(R.drawable.egame_btn_disabled);
		setText(installedText);
		setEnabled(false);
	}
	
	public void setInstallState() {
		setBackgroundResource(R.drawable.egame_button_green_click_selector);
		setText(installText);
		setEnabled(true);
	}
}
