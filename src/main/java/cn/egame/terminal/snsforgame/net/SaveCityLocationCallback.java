package cn.egame.terminal.snsforgame.net;

import com.baidu.location.BDLocation;

/**
 * Default callback from LocationUtil.start; saves the received city and ignores failures.
 */
final class SaveCityLocationCallback implements LocationCallback {
    @Override
    public final void onLocationReceived(BDLocation bdLocation) {
        // Drops the last character of the reported city name before saving it
        LocationUtil.updateCity(bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1));
    }

    @Override
    public final void onLocationFailed() {
    }
}
