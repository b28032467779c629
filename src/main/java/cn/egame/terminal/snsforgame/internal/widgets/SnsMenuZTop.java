/*
 * Drives a floating game menu made of two windows: this view holds the close button and four
 * feature buttons, and a separate SnsMenuZBottom window holds the open button. After construction,
 * initViews must run before anything else; it wires the buttons, adds both windows through
 * WindowManager and starts the expand animation. Expanding and collapsing stagger per-button
 * animation sets posted with delays, and completion is handled by listener and runnable classes
 * that reach back through the static accessors. Four flags are shared with those classes:
 * focusable, topMode, animating and pendingHide. Touches flip the window between focusable and
 * non-focusable layout params, and an outside touch also collapses the menu.
 */
package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.AccountUtil;
import cn.egame.terminal.snsforgame.net.CloseButtonHideListener;
import cn.egame.terminal.snsforgame.net.CloseButtonShowListener;
import cn.egame.terminal.snsforgame.net.DialogHelper;
import cn.egame.terminal.snsforgame.net.Logger;
import cn.egame.terminal.snsforgame.net.MenuAnimationListener;
import cn.egame.terminal.snsforgame.net.MenuHideAnimationListener;
import cn.egame.terminal.snsforgame.net.HideViewRunnable;
import cn.egame.terminal.snsforgame.net.OpenButtonHideListener;
import cn.egame.terminal.snsforgame.net.OpenButtonShowListener;
import cn.egame.terminal.snsforgame.net.ShowViewRunnable;
import cn.egame.terminal.snsforgame.net.SnsMenuTopClickListener;
import cn.egame.terminal.snsforgame.net.SnsUtils;

/**
 * Floating corner menu. It is paired with a bottom menu holding the open button;
 * when the menu is collapsed, the bottom menu is displayed instead.
 */
public class SnsMenuZTop extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private Button closeButton = null; //关闭按钮
    private Button homeButton = null; //游戏主页
    private Button playersButton = null; //玩家搜索
    private Button pkButton = null; //游戏PK
    private Button rankButton = null; //游戏排行
    private Button openButton = null; //打开按钮
    private SnsMenuZBottom bottomMenu = null;
    /**
     * Only style 2 skips inflating the corner layout in initViews; every other value inflates it.
     */
    private int style = 1; //样式 1:角标 2:按钮
    // whether this window currently has focusable params
    private boolean focusable = false;
    /**
     * Selects which window showWindow and hideWindow act on: this view when true, the bottom menu
     * when false. It is changed only through setTopMode and is reset to true by removeMenuViews.
     */
    private boolean topMode = true;
    /**
     * Set at the start of each expand or collapse and cleared only through clearAnimating. While
     * it is set, outside touches do not collapse the menu and hideWindow defers the hide.
     */
    private boolean animating = false;
    /**
     * Records a hideWindow call that arrived mid-animation; other classes read and clear it
     * through isPendingHide and clearPendingHide.
     */
    private boolean pendingHide = false;
    private WindowManager windowManager;

    public SnsMenuZTop(Context context) {
        this(context, null, 1);
    }

    /**
     * Builds no child views; initViews must be called before any method that touches the buttons
     * or bottomMenu, otherwise those fields are still null.
     */
    public SnsMenuZTop(Context context, AttributeSet attrs, int style) {
        super(context, attrs);
        this.style = style;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    // packed view of the bottom menu is initialized here
    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (style != 2) {
            inflater.inflate(R.layout.egame_float_menu_corner, this);// 角标
        }
        // The bottom menu inflates its own layout in its constructor, so the open button has to be
        // looked up in that view rather than in this one.
        bottomMenu = new SnsMenuZBottom(getContext());

        openButton = (Button) bottomMenu.findViewById(R.id.egame_menu_btn_open);
        // Open clicks go to SnsMenuTopClickListener with this menu, not to this class's onClick.
        openButton.setOnClickListener(new SnsMenuTopClickListener(this));

        closeButton = (Button) findViewById(R.id.egame_float_btn_close);
        closeButton.setOnClickListener(this);
        // Each corner button gets both listeners: the touch listener makes the window focusable on
        // the first touch and returns false, so the same gesture still produces the click.
        closeButton.setOnTouchListener(this);

        homeButton = (Button) findViewById(R.id.egame_float_btn_home);
        homeButton.setOnClickListener(this);
        homeButton.setOnTouchListener(this);

        playersButton = (Button) findViewById(R.id.egame_float_btn_players);
        playersButton.setOnClickListener(this);
        playersButton.setOnTouchListener(this);

        pkButton = (Button) findViewById(R.id.egame_float_btn_pk);
        pkButton.setOnClickListener(this);
        pkButton.setOnTouchListener(this);

        rankButton = (Button) findViewById(R.id.egame_float_btn_rank);
        rankButton.setOnClickListener(this);
        rankButton.setOnTouchListener(this);

        try {
            // The bottom window is added with focusable params and this one without, which matches
            // the focusable field's initial value of false.
            windowManager.addView(bottomMenu, DialogHelper.createDialogLayoutParams(true));
            windowManager.addView(this, DialogHelper.createDialogLayoutParams(false));
        } catch(Exception e) {
            // If either add fails, the error is logged and removeMenuViews removes whatever was
            // added and resets the flags.
            Logger.error("SNS_SDK", e.getLocalizedMessage());
            removeMenuViews();
        }
        // Runs even after a failed add, so the menu always begins by animating into its expanded
        // state.
        expandButtons();
    }

    // when user first touched on this top menu, we set its focusable mode to true
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Layout params are rebuilt only on the first touch after focus was lost, not on every
        // touch event.
        if (!focusable) {
            // reload the layout params of this submenu in order to refresh the focusable mode
            WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(true);
            windowManager.updateViewLayout(this, params);
            focusable = true;
        }

        return false;
    }

    // if user touch outside of the top menu, we release its focus and collapse the buttons
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch always drops focus first, then collapses unless an animation is running
        // or the bottom menu is the active one.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (focusable) {
                WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(false);
                windowManager.updateViewLayout(this, params);
                focusable = false;
            }
            if (!animating && topMode) {
                collapseButtons();
            }
        }

        return super.onTouchEvent(event);
    }

    // on a key event, we release the focus of this menu and pass the event on
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key event arriving while the window is focusable is also forwarded to
        // AccountUtil; once focusable is cleared, later keys go only to the default dispatch.
        if(focusable){
            WindowManager.LayoutParams params = DialogHelper.createDialogLayoutParams(false);
            windowManager.updateViewLayout(this, params);
            focusable = false;

            AccountUtil.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each feature button logs its action code before opening its screen.
        int id = v.getId();
        if (id == R.id.egame_float_btn_open) {
            expandButtons();
        } else if (id == R.id.egame_float_btn_close) {
            collapseButtons();
        } else if (id == R.id.egame_float_btn_home) {
            // 游戏主页
            SnsUtils.logActionCode(21038, false, null);
            EgameSns.openHomeUI(getContext());
        } else if (id == R.id.egame_float_btn_players) {
            // 玩家搜索
            SnsUtils.logActionCode(21039, false, null);
            EgameSns.openPlayersUI(getContext());
        } else if (id == R.id.egame_float_btn_pk) {
            // 游戏PK
            SnsUtils.logActionCode(21040, false, null);
            EgameSns.openPkUI(getContext());
        } else if (id == R.id.egame_float_btn_rank) {
            // 游戏排行
            SnsUtils.logActionCode(21041, false, null);
            EgameSns.openRankUI(getContext());
        }
    }

    /**
     * Gives other classes access to the private expandButtons.
     */
    public static void expand(SnsMenuZTop menu) {
        menu.expandButtons();
    }

    private void expandButtons() {
        // Stays true until something calls clearAnimating, which blocks outside-touch collapses in
        // the meantime.
        animating = true;
        setVisibility(View.VISIBLE);

        // hide openButton
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_hide);
        hideAnimation.setAnimationListener(new OpenButtonHideListener(this));
        // The open button cannot be clicked while its hide animation runs, so a tap cannot restart
        // the menu mid-transition.
        openButton.setClickable(false);
        openButton.startAnimation(hideAnimation);

        // show closeButton
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_show);
        showAnimation.setAnimationListener(new CloseButtonShowListener(this));
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setClickable(false);
        closeButton.startAnimation(showAnimation);

        // The start delay of the k-th button is dura*(1-(1-k/3.5)^2), which truncates to 0, 195,
        // 326 and 391 ms for k = 0..3; the gaps between starts shrink toward the end.
        int dura = 400;
        double duraPer = 1.0 / 3.5;
        // show other 4 buttons with animation
        animateIn(rankButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_rank_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_rank_bottom), 0, false);
        animateIn(pkButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_bottom),
                (long) (dura * (1 - Math.pow(1 - 1 * duraPer, 2))), false);
        animateIn(playersButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_players_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_players_bottom),
                (long) (dura * (1 - Math.pow(1 - 2 * duraPer, 2))), false);
        // Buttons come in from rank to home. Only this last call passes performRemove as true, so
        // the finishing listener can tell which animation is the final one.
        animateIn(homeButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_home_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_home_bottom),
                (long) (dura * (1 - Math.pow(1 - 3 * duraPer, 2))), true);

        // 上报页面pid
        SnsUtils.logPageCode(getContext(), 20018);
    }

    private void collapseButtons() {
        animating = true;

        // hide closeButton
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.egame_float_corner_btn_hide);
        hideAnimation.setAnimationListener(new CloseButtonHideListener(this));
        closeButton.setClickable(false);
        closeButton.startAnimation(hideAnimation);

        // show openButton
        Animation showAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.egame_float_corner_btn_show);
        showAnimation.setAnimationListener(new OpenButtonShowListener(this));
        // The bottom window is made visible before its open button animates in, so both windows
        // are on screen during the transition.
        bottomMenu.setVisibility(View.VISIBLE);
        openButton.setClickable(false);
        openButton.startAnimation(showAnimation);

        int dura = 400;
        double duraPer = 1.0 / 3.5;
        // disappear other 4 buttons with animation
        animateOut(homeButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_home_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_home_bottom), 0, false);
        animateOut(playersButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_players_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_players_bottom),
                (long) (dura * (1 - Math.pow(1 - 1 * duraPer, 2))), false);
        animateOut(pkButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_pk_bottom),
                (long) (dura * (1 - Math.pow(1 - 2 * duraPer, 2))), false);
        animateOut(rankButton, getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_rank_right),
                getContext().getResources().getDimensionPixelOffset(R.dimen.float_menu_corner_rank_bottom),
                (long) (dura * (1 - Math.pow(1 - 3 * duraPer, 2))), true);
    }

    // used to animate the sub menu from bottom right in
    private void animateIn(View view, float cornerXOffset, float cornerYOffset, long startOffset, boolean performRemove) {
        // Passing true makes every child share the decelerate interpolator. All four parts last
        // 150 ms, so they start and end together once ShowViewRunnable launches the set.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(150);
        animationSet.addAnimation(alphaAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(
                -360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(150);
        animationSet.addAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        animationSet.addAnimation(scaleAnimation);

        // The view moves from its laid-out position left by cornerXOffset and up by cornerYOffset;
        // MenuAnimationListener receives the same offsets when the translation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -cornerXOffset, 0, -cornerYOffset);
        translateAnimation.setDuration(150);
        translateAnimation.setAnimationListener(new MenuAnimationListener(this, view, cornerXOffset, cornerYOffset, performRemove));
        animationSet.addAnimation(translateAnimation);

        // The set is started startOffset ms later through this view's message queue; a delay of 0
        // still waits for the next loop pass.
        postDelayed(new ShowViewRunnable(this, view, animationSet), startOffset);
    }

    // used to animate the sub menu out to the bottom right corner
    private void animateOut(View view, float cornerXOffset, float cornerYOffset, long startOffset, boolean performRemove) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(150);
        animationSet.addAnimation(alphaAnimation);

        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(150);
        animationSet.addAnimation(rotateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.3f, 1, 1.3f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        animationSet.addAnimation(scaleAnimation);

        // This mirrors animateIn: alpha fades from 1 to 0.2, the view rotates 0 to 360, scales
        // from 1.3 back to 1 and moves right and down by the offsets.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, cornerXOffset, 0, cornerYOffset);
        translateAnimation.setDuration(150);
        translateAnimation.setAnimationListener(new MenuHideAnimationListener(this, view, performRemove));
        animationSet.addAnimation(translateAnimation);

        postDelayed(new HideViewRunnable(this, view, animationSet), startOffset);
    }

    /**
     * Shows only the window that topMode selects, and does nothing if that window is already
     * shown.
     */
    public final void showWindow() {
        if (topMode) {
            if (!isShown()) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (!bottomMenu.isShown()) {
                bottomMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * While an animation runs, this window is not hidden at once; pendingHide is set instead so
     * the animation can finish first.
     */
    public final void hideWindow() {
        if (topMode) {
            if (isShown()) {
                if (!animating) {
                    setVisibility(View.GONE);
                } else {
                    pendingHide = true;
                }
            }
        } else {
            if (bottomMenu.isShown()) {
                bottomMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * removeView throws IllegalArgumentException for a view that is not attached; it is caught
     * here, so calling this twice only logs.
     */
    public final void removeMenuViews() {
        // Both removals share one try. The bottom window goes first: this one is only added
        // after it, so a failed add of this window still has the bottom one removed.
        try {
            windowManager.removeView(bottomMenu);
            windowManager.removeView(this);
        } catch (IllegalArgumentException e) {
            Logger.error("SNS_SDK", e.getLocalizedMessage());
        }
        // The flags are reset even when a removal failed, so a later initViews starts with the top
        // window active and no stale animation or pending hide.
        focusable = false;
        topMode = true;
        animating = false;
        pendingHide = false;
    }

    public static Button getCloseButton(SnsMenuZTop menuZTop) {
        return menuZTop.closeButton;
    }

    public static Button getOpenButton(SnsMenuZTop menuZTop) {
        return menuZTop.openButton;
    }

    public static SnsMenuZBottom getBottomMenu(SnsMenuZTop menuZTop) {
        return menuZTop.bottomMenu;
    }

    public static void setTopMode(SnsMenuZTop menuZTop, boolean mode) {
        menuZTop.topMode = mode;
    }

    /**
     * The boolean argument is not read; the flag is cleared whatever value is passed.
     */
    public static void clearAnimating(SnsMenuZTop menuZTop, boolean b) {
        menuZTop.animating = false;
    }

    /**
     * As with clearAnimating, the argument is ignored and pendingHide is always cleared.
     */
    public static void clearPendingHide(SnsMenuZTop menuZTop, boolean b) {
        menuZTop.pendingHide = false;
    }

    public static boolean isPendingHide(SnsMenuZTop menuZTop) {
        return menuZTop.pendingHide;
    }
}
