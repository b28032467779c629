/*
 * Shows a message's send status as either a spinning progress bar or a tappable failure icon. It
 * inflates its own layout, adds it to itself, and starts hidden. setState then picks which
 * indicator is visible, and setOnReSendListener attaches the caller's handler to the failure icon.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;

/**
 * A view group that shows the sending status of a conversation message.
 * 
 */
public class MsgSendFlag extends RelativeLayout {

	private Context context;
	private RelativeLayout sendStatusView;
	private ProgressBar sendingProgress;
	private ImageView sendFailIcon;

	public MsgSendFlag(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MsgSendFlag(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root discards the root's XML layout params, so the WRAP_CONTENT
		// params built below are what size the inflated layout.
		sendStatusView = (RelativeLayout) inflater.inflate(R.layout.egame_msg_send_flag, null);
		sendingProgress = (ProgressBar) sendStatusView.findViewById(R.id.sending);
		sendFailIcon = (ImageView) sendStatusView.findViewById(R.id.sendfail);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.addView(sendStatusView,layoutParams);
		// Hidden from the start, so nothing appears until setState(1) or setState(2) is called.
		this.setVisibility(GONE);
	}

	/**
	 * @param state
	 *            the current sending state: 1 sending, 2 failed, 3 hidden
	 */
	public void setState(int state) {
		// Any value other than 1, 2 or 3 matches no case and leaves every visibility as it was.
		switch (state) {
		case 1:
			this.setVisibility(VISIBLE);
			sendingProgress.setVisibility(VISIBLE);
			sendFailIcon.setVisibility(GONE);
			break;
		case 2:
			this.setVisibility(VISIBLE);
			sendingProgress.setVisibility(GONE);
			sendFailIcon.setVisibility(VISIBLE);
			break;
		case 3:
			// Only the outer view is hidden here; the two indicators keep their last visibilities,
			// which is harmless because cases 1 and 2 set both of them again.
			this.setVisibility(GONE);
			break;
		}
	}

	/**
	 * On resend button click listener
	 */
	public void setOnReSendListener(View.OnClickListener l){
		sendFailIcon.setOnClickListener(l);
	}
}
