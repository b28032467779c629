/*
 * Receives scroll start, each scroll step's position and offset, and the selected position.
 */
package cn.egame.terminal.snsforgame.net;

public interface PageScrollListener {
    void onPageScrollStarted();
    void onPageScrolled(int position, float offset);
    void onPageSelected(int position);
}
