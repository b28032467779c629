package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.DialogHelper;

/**
 * Floating window holding the open button of the collapsed corner menu
 */
public class SnsMenuZBottom extends RelativeLayout implements View.OnTouchListener {

	// whether this window is currently laid out as focusable
	private boolean focusable = true;
	private WindowManager windowManager;
	
	public SnsMenuZBottom(Context context) {
		this(context, null);
	}

	public SnsMenuZBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.egame_float_btn_open, this);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		View openButton = findViewById(R.id.egame_menu_btn_open);
		openButton.setOnTouchListener(this);
	}

	// when user first touched on this submenu, we set its focusable mode to true
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only a touch while unfocusable changes the window. The flag starts true because
		// SnsMenuZTop adds this window with focusable params.
		if (!focusable) {
			// reload the layout params of this submenu in order to refresh the focusable mode
			WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(true);
			windowManager.updateViewLayout(this, params);
			focusable = true;
		}

		// Returning false lets the open button still handle the touch, so its click fires.
		return false;
	}

	// if user touch outside of the submenu, we release its focus
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Focus is dropped once, and repeated outside touches while unfocusable do nothing.
		if ((event.getAction() == MotionEvent.ACTION_OUTSIDE) && focusable) {
			WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(false);
			windowManager.updateViewLayout(this, params);
			focusable = false;
		}

		return super.onTouchEvent(event);
	}
	
	// on a key event, we release the focus of this menu and pass the event on
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The event goes to AccountUtil only when focus was held, and it is still dispatched to
		// this view tree either way.
		if(focusable){
			WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(false);
			windowManager.updateViewLayout(this, params);
			focusable = false;

			AccountUtil.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}


}
