/*
 * Receives either a located position or a failure from a location request.
 */
package cn.egame.terminal.snsforgame.net;

import com.baidu.location.BDLocation;

public interface LocationCallback {

    public void onLocationReceived(final BDLocation location);

    public void onLocationFailed();
}
