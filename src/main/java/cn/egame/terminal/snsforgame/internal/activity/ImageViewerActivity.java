/*
 * Shows a full-screen, swipeable pager of images whose URIs arrive in the "paths" string array,
 * opening at "position" (default 0). Each path gets its own stretched ImageView, loaded
 * asynchronously by Universal Image Loader. Tapping any image closes the viewer with a custom exit
 * animation.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.ImagePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private String[] paths;
	private int startPosition;

	private RelativeLayout.LayoutParams imageParams;
	private List imageViews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_screenshots_viewer);

		Intent intent = getIntent();
		if (intent != null) {
			paths = intent.getStringArrayExtra("paths");
			startPosition = intent.getIntExtra("position", 0);

			imageViews = new ArrayList();
			imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			pager = (ViewPager) findViewById(R.id.viewpager);

			// Every ImageView shares one match-parent LayoutParams and the activity as its click
			// listener. displayImage returns at once and fills the view when loading finishes.
			for (String p : paths) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(imageParams);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setOnClickListener(this);
				ImageLoader.getInstance().displayImage(p, iv,
						ImageOptions.gameShotOptions);
				imageViews.add(iv);
			}

			ImagePagerAdapter adapter = new ImagePagerAdapter(imageViews);
			pager.setAdapter(adapter);
			pager.setCurrentItem(startPosition);
		}
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish: 0 gives no enter animation, and the scale-and-fade animation
		// plays as this screen exits.
		overridePendingTransition(0, R.anim.egame_scale_alpha_out);
	}

}
