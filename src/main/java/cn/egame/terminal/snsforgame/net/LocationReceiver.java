/*
 * Forwards Baidu location results to LocationUtil's static callback. A null location or a missing
 * city counts as a failure. A success is logged and then stops the client, which ends the periodic
 * requests.
 */
package cn.egame.terminal.snsforgame.net;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationReceiver implements BDLocationListener {
    private LocationUtil util;

    public LocationReceiver(LocationUtil util) {
        this.util = util;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location == null || location.getCity() == null) {
            LocationUtil.callback.onLocationFailed();
        } else {

            Logger.debug(util.tag, "----------定位成功-----------");
            LocationUtil.callback.onLocationReceived(location);
            Logger.debug(util.tag, "----------定位成功-----------:" + location.getCity());
            if (util.client != null) {
                util.client.stop();
            }
        }
    }

    /**
     * Point-of-interest results are ignored.
     */
    @Override
    public final void onReceivePoi(BDLocation location) {
    }
}
