/*
 * A list footer inflated from a layout that holds three sub-views: loading, reload and
 * click-to-load. Each show method makes the footer visible, shows exactly one sub-view and hides
 * the other two, and hideFooter hides the whole footer. The footer starts hidden.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.NetworkUtil;

public class Footer extends RelativeLayout {

	private Context context;

	private LinearLayout loadingLayout, reloadLayout;

	private LayoutParams layoutParams;

	private ImageView loadingImage;

	private Animation loadingAnimation;

	private LinearLayout clickToDownLayout;

	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public Footer(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		RelativeLayout footLayout = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.egame_list_loading, null);
		// The parameters are full width with a fixed height taken from a dimension resource
		// through NetworkUtil.
		if (layoutParams == null) {
			layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, NetworkUtil.dimenToPx(R.dimen.footh));
		}
		this.addView(footLayout, layoutParams);
		clickToDownLayout = (LinearLayout) footLayout
				.findViewById(R.id.clicktodownlayout);
		loadingLayout = (LinearLayout) footLayout
				.findViewById(R.id.loadinglayout);
		reloadLayout = (LinearLayout) footLayout
				.findViewById(R.id.reloadlayout);
		loadingImage = (ImageView) footLayout.findViewById(R.id.loadingimg);
		// The footer starts hidden, so a caller must call one of the show methods before it
		// appears.
		setVisibility(View.GONE);
		loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.egame_load_more);
	}

	public final void hideFooter() {
		setVisibility(View.GONE);
	}

	public final void showReloadState() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		clickToDownLayout.setVisibility(View.GONE);
		this.setEnabled(true);
	}
	
	/**
	 * The spinner animation restarts on every call. The footer is disabled so that the load
	 * listener cannot fire while a load is already running.
	 */
	public final void showLoadingState() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		clickToDownLayout.setVisibility(View.GONE);
		loadingImage.startAnimation(loadingAnimation);
		this.setEnabled(false);
	}
	
	public final void showClickToLoadState() {
		setVisibility(View.VISIBLE);
		clickToDownLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
		
		this.setEnabled(true);
	}

	/**
	 * The listener fires only in the reload and click-to-load states, because those are the only
	 * states that enable the footer.
	 */
	public void setLoadListener(OnClickListener loadListener) {
		this.setOnClickListener(loadListener);
	}
}
