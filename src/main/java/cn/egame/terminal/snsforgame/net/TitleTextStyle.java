package cn.egame.terminal.snsforgame.net;

import android.widget.TextView;

/**
 * A way of showing a pager title: applied once to each title TextView.
 */
public interface TitleTextStyle {
    void apply(TextView textView);
}
