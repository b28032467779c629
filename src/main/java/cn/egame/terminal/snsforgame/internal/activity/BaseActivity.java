package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.BackCloseClickListener;

/**
 * Base of the SDK screens: a title bar (egame_title) above a content area. Subclasses inflate
 * their own layout into contentLayout after super.onCreate.
 */
public class BaseActivity extends Activity {

    /** Result set when the title bar's back button finishes the screen. */
    public static final int RESULT_BACK = RESULT_FIRST_USER;
    /** Result set when the title bar's close button finishes the screen. */
    public static final int RESULT_CLOSE = RESULT_FIRST_USER + 1;

    protected LayoutInflater inflater;
    protected ViewGroup contentLayout;

    private View titleBar;
    private View backButton;
    private View closeButton;
    private View titleText;
    private View customTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens' layouts draw dark text on the window's background: a light theme, whatever
        // theme the game's manifest gives them.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = inflater.inflate(R.layout.egame_title, root, false);
        root.addView(titleBar);
        contentLayout = new RelativeLayout(this);
        root.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        customTitle = findViewById(R.id.title_GamePlayers);
        BackCloseClickListener listener = new BackCloseClickListener(this);
        backButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        useCustomTitle(false);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCancelVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * The title menu is the close button that leaves the SDK screens, shown on the screens the
     * floating menu opens.
     */
    public void showTitleMenu(boolean show) {
        setCancelVisible(show);
    }

    /**
     * The title action is the back button that returns to the screen this one was opened from.
     */
    public void showTitleAction(boolean show) {
        setBackVisible(show);
    }

    /**
     * Shows the custom title view (title_GamePlayers) in place of the plain title text.
     */
    public void useCustomTitle(boolean custom) {
        customTitle.setVisibility(custom ? View.VISIBLE : View.GONE);
        titleText.setVisibility(custom ? View.GONE : View.VISIBLE);
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
