/*
 * A radio button that remembers the Context it was built with and reports check changes to a
 * listener from the net package, which can read that Context through the static accessor.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.egame.terminal.snsforgame.net.RadioButtonCheckListener;

public class GamePlayersRadiobutton extends RadioButton {
	private Context context;

	public static Context getHostContext(
			GamePlayersRadiobutton gamePlayersRadiobutton) {
		return gamePlayersRadiobutton.context;
	}

	public GamePlayersRadiobutton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnCheckedChangeListener(new RadioButtonCheckListener(this));
	}

}
