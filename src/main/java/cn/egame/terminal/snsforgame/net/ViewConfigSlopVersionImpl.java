/*
 * Chooses which scaled slop distance to read from a ViewConfiguration.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.ViewConfiguration;

interface ViewConfigSlopVersionImpl {
    int getScaledSlop(ViewConfiguration config);
}
