package cn.egame.terminal.snsforgame.net;

import org.json.JSONException;

/**
 * Loads the bundled city list into the SnsDataStore that LocationUtil.start opened.
 */
public final class CityListLoader implements Runnable {

    @Override
    public final void run() {
        try {
            LocationUtil.loadCities(LocationUtil.dataStore);
        } catch (JSONException e) {
            Logger.error("SNS_SDK", "City list: " + e.getLocalizedMessage());
        }
    }
}
