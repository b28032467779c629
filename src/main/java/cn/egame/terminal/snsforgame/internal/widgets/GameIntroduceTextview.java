/*
 * A collapsible game introduction: a text view with a "more" icon, where the whole widget is
 * clickable only when the text runs past two lines. A click listener and a Handler from the net
 * package are created with this widget and reach its private state through the static accessors.
 * That state includes the expanded flag, the line counts and a shared lock object.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.IntroduceLinesHandler;
import cn.egame.terminal.snsforgame.net.IntroduceExpandListener;

public class GameIntroduceTextview extends RelativeLayout {
    /**
     * Exposed through getLock so that the listener and handler classes can synchronise on the same
     * object; this class never locks on it.
     */
    private Object lock = new Object();
	private boolean expanded = false;
    private TextView introduceText;
    private ImageView moreIcon;
    private Handler handler;
    private LayoutInflater inflater;
    private int minLines;
    private int collapsedLines;
    
    public static TextView getIntroduceText(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.introduceText;
	}

	public static Handler getHandler(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.handler;
	}

	public static void setCollapsedLines(GameIntroduceTextview gameIntroduceTextview, int collapsedLines) {
		gameIntroduceTextview.collapsedLines = collapsedLines;
	}

	public static int getCollapsedLines(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.collapsedLines;
	}

	public static int getMinLines(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.minLines;
	}

	public GameIntroduceTextview(Context context,AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.egame_game_introduce_textview, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(inflate,params);
        introduceText = (TextView)inflate.findViewById(R.id.introduce);
        moreIcon = (ImageView)inflate.findViewById(R.id.more);
        // Both line counts start at two, and setMinLines can later change minLines.
        minLines = 2;
        collapsedLines = 2;
        this.setOnClickListener(new IntroduceExpandListener(this));   
        handler = new IntroduceLinesHandler(this);    
	}

	public static void setExpanded(GameIntroduceTextview gameIntroduceTextview, boolean expanded) {
		gameIntroduceTextview.expanded = expanded;
	}

	public static boolean isExpanded(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.expanded;
	}

	public static Object getLock(GameIntroduceTextview gameIntroduceTextview) {
		return gameIntroduceTextview.lock;
	}

    public void setMinLines(int minLines) {
		this.minLines = minLines;
	}
	
	/**
	 * Null or empty text is ignored, so the previous text, icon and enabled state stay as they
	 * are. The icon decision uses a fixed threshold of two lines: three lines shows the icon and
	 * enables clicks, while two lines hides the icon and disables clicks.
	 */
	public void setText(String introduce) {
		if(introduce != null && !introduce.equals("")){
			introduceText.setText(introduce);
			int lineCount = introduceText.getLineCount();
			if(lineCount <= 2){
				this.setEnabled(false);
				moreIcon.setVisibility(View.GONE);
			}else{
				this.setEnabled(true);	
				moreIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}
