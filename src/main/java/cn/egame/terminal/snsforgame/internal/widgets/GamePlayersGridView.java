/*
 * A GridView that measures itself tall enough to lay out every row, so its height follows its
 * content instead of scrolling internally.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GamePlayersGridView extends GridView {

	public GamePlayersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GamePlayersGridView(Context context) {
		super(context);
	}

	public GamePlayersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an unbounded height so every row is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
