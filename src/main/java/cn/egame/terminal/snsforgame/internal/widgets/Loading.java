/*
 * A full-size overlay with three panels: loading, reload and no data. Each show method makes the
 * overlay visible with exactly one panel shown, and hideLoading hides it. Callers attach it over a
 * content area with attachTo and set the click action with setReloadListener.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

public class Loading extends RelativeLayout {
    private RelativeLayout loadingLayout,reloadLayout,noDataLayout;
    private Context context;
    private LayoutInflater inflater;
    private TextView noDataText;
    private ImageView loadingCircle;
    private Animation loadingAnimation;    

	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	public Loading(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	private void initView() {
		View loading = inflater.inflate(R.layout.egame_loading, null);
		this.addView(loading, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		loadingLayout = (RelativeLayout)loading.findViewById(R.id.loadingrelative);
		reloadLayout = (RelativeLayout)loading.findViewById(R.id.reloadrelative);
		noDataLayout = (RelativeLayout)loading.findViewById(R.id.nodatarelative);
		noDataText = (TextView)loading.findViewById(R.id.textViewnodata);
		loadingCircle = (ImageView)loading.findViewById(R.id.loadingcircle);
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.egame_load_more);
		// The overlay starts hidden, so it appears only after one of the show methods is called.
		setVisibility(View.GONE);
	}

	/**
	 * Adds the overlay as a child that fills the given container. Calling this twice would add the
	 * same view to a second parent, which Android rejects.
	 */
	public final void attachTo(ViewGroup contentLayout) {
		contentLayout.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public final void hideLoading() {
		setVisibility(View.GONE);
	}

	/**
	 * This is the only state that enables the overlay, so the reload listener can fire only while
	 * the reload panel is shown.
	 */
	public final void showReloadState() {
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		this.setEnabled(true);
	}
	
	public final void showLoadingState(){
		setVisibility(VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// The spinner animation restarts on every call. The overlay is disabled so that taps
		// during a load do not trigger the reload listener.
		loadingCircle.startAnimation(loadingAnimation);
		this.setEnabled(false);
	}
	
	public final void showNoData(String nodata){
		setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		// A null or empty message keeps whatever text the no-data label already holds.
		if (!TextUtils.isEmpty(nodata)) {
			noDataText.setText(nodata);
		}
		this.setEnabled(false);
	}

	public void setReloadListener(OnClickListener onClickListener) {
		setOnClickListener(onClickListener);
	}

}
