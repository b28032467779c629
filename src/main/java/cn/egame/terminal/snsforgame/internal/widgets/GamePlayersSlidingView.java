/*
 * A layout that animates its own vertical scroll offset over one second with a Scroller, stepping
 * the offset forward in computeScroll on each redraw.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class GamePlayersSlidingView extends RelativeLayout {

	private Scroller scroller = null ;

	public GamePlayersSlidingView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public GamePlayersSlidingView(Context context, AttributeSet attrs) {
		super(context,attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's current position and asks for another redraw, until
		// computeScrollOffset reports that the scroll has finished.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(),scroller.getCurrY());
			postInvalidate();
		}
	}
	
	/**
	 * The scroll starts at -distance and moves to 0. For example, with a distance of 200, the
	 * content begins drawn 200 pixels lower and moves back up to its resting place.
	 */
	public final void slideDown(int distance) {
		this.scroller.startScroll(0, -distance, 0, distance, 1000);
		invalidate();
	}

	/**
	 * The scroll moves from 0 to -distance, leaving the content drawn distance pixels lower when
	 * the scroll ends.
	 */
	public final void slideUp(int distance) {
		this.scroller.startScroll(0, 0, 0, -distance, 1000);
		invalidate();
	}
}
