/*
 * A title row showing a player count and an arrow that toggles between expanded and collapsed on
 * click. Each toggle rotates the arrow by half a turn and passes the new state to the registered
 * PlayersActivityHelper.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.TitleButtonClickListener;
import cn.egame.terminal.snsforgame.net.PlayersActivityHelper;

public class GamePlayersTitleButton extends RelativeLayout {
    private Context context;
    private TextView playerNumText;
    private ImageView arrowImage;
    private Animation collapseAnimation,expandAnimation;
    private boolean expanded = false;
	private PlayersActivityHelper checkChangeListener;
	public static Context getButtonContext(GamePlayersTitleButton gamePlayersTitleButton) {
		return gamePlayersTitleButton.context;
	}

	public GamePlayersTitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        View inflate = inflate(this.context, R.layout.egame_game_players_title_button, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(inflate, layoutParams);
        arrowImage = (ImageView) inflate.findViewById(R.id.imageView1);
        playerNumText = ((TextView) inflate.findViewById(R.id.players_title_num));
        // Both rotations pivot on the arrow's centre and keep their end angle through fillAfter,
        // so the arrow stays flipped between toggles.
        collapseAnimation = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setDuration(500L);
        expandAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(500L);
        setOnClickListener(new TitleButtonClickListener(this));
	}

	/**
	 * Without a registered helper this method does nothing, not even flipping the arrow or the
	 * expanded flag. The flag is changed before the helper is told, so the helper receives the new
	 * state.
	 */
	public void toggleExpanded() {
		if(checkChangeListener != null){
			if(expanded){
				arrowImage.startAnimation(collapseAnimation);
				expanded = false;
				checkChangeListener.toggleOptions(expanded);
			}else{
			    arrowImage.startAnimation(expandAnimation);
				expanded = true;
				checkChangeListener.toggleOptions(expanded);
			}
		}
	}

	public void setPlayerNum(int num) {
		String nums = "";
		// A positive count is wrapped in parentheses, so 5 becomes "(5)", while zero or a negative
		// count clears the label.
		if(num > 0){
			nums = String.format("(%s)", String.valueOf(num));
		}
		playerNumText.setText(nums);
	}

	/**
	 * Null is ignored, so once a helper is set it cannot be cleared through this method.
	 */
	public void setOnCheckChangedListener(PlayersActivityHelper listener) {
		if(listener != null){
			checkChangeListener = listener;
		}
	}

}
