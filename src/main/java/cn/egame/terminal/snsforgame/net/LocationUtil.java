/*
 * Finds the device's city with the Baidu location client and builds a province and city list for
 * the data store. init or start sets the static context and callback and creates the one shared
 * instance; startClient then requests fixes, and the receiver reports them to the callback. start
 * also loads the city list when the store has none. Context, callback, store, list and instance
 * are all static, so each init or start replaces what earlier callers set.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationUtil {

    /**
     * Log tag, also read by the receiver.
     */
    String tag = "LocationUtil";

    private static Context context;
    /**
     * Package-visible so the receiver can reach it; the most recent init or start decides which
     * callback runs.
     */
    static LocationCallback callback;

    private static List cities = new ArrayList();
    static SnsDataStore dataStore;
    /**
     * Created once and kept; later calls change only the static context and callback.
     */
    private static LocationUtil instance = null;
    private BDLocationListener receiver = new LocationReceiver(this);
    public LocationClient client = null;

    /**
     * Returns the shared instance without starting a request; call startClient to begin.
     */
    public static LocationUtil init(Context context, LocationCallback callback) {
        LocationUtil.context = context;
        LocationUtil.callback = callback;
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public static void start() {
        context = EgameSnsApp.getApp();
        // This callback saves the located city name without its last character and ignores
        // failures.
        callback = new SaveCityLocationCallback();

        if (instance == null) {
            instance = new LocationUtil();
        }

        instance.startClient();

        dataStore = SnsDataStore.getInstance(EgameSnsApp.getApp());
        // run() is called directly, so the loading happens on the caller's thread, not a new one.
        if (!dataStore.hasCities()) {
            new CityListLoader().run();
        }
    }

    /**
     * Saves only when the city differs from the selected one, resetting the other location fields
     * to empty and zero; a null city throws.
     */
    public static void updateCity(String city) {
        if (!city.equals(AppPrefs.getSelectedCity().getCityName())) {
            AppPrefs.saveLocation(false, city, "", 0, 0);
        }
    }

    /**
     * Each call stops the earlier client and builds a new one: network only, no cache, gcj02
     * coordinates, a request every 5000 ms until the receiver stops it.
     */
    public final void startClient() {
        if (client != null) {
            client.stop();
        }
        client = new LocationClient(context);
        client.registerLocationListener(receiver);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setAddrType("all");
        option.setCoorType("gcj02");
        option.setScanSpan(5000);
        option.disableCache(true);
        option.setPoiNumber(5);
        option.setPoiDistance(1000);
        option.setPoiExtraInfo(true);

        client.setLocOption(option);
        client.start();

        // start may not be running yet, so a request is sent only when isStarted reports true;
        // otherwise the case is only logged.
        if (client != null && client.isStarted()) {
            client.requestLocation();
        } else {
            Logger.debug(tag, "locClient is null or not started");
        }
    }

    /**
     * A code other than 0 adds nothing, yet the list is still inserted. The static list is cleared
     * first, so a second call does not append the same entries again.
     */
    public static void loadCities(SnsDataStore dataStore) throws JSONException {
        cities.clear();
        String cityListJson = EgameSnsApp.getApp().getString(R.string.egame_city_list);
        JSONObject json = new JSONObject(cityListJson);
        // A missing code reads as -1000, so nothing is added.
        int code = json.optInt("code", -1000);
        if (code == 0) {
            // Example: a province with id 11 and two cities gives three items: the province with
            // parent 0, and each city with parent 11 and the province name.
            JSONArray provinceArray = json.optJSONArray("ext");
            for (int i = 0; i < provinceArray.length(); i++) {
                CityItem parent = new CityItem();
                JSONObject provinceObject = provinceArray.optJSONObject(i);
                parent.setId(provinceObject.optInt("provinceId"));
                parent.setParentId(0);
                parent.setCityName(provinceObject.optString("provinceName"));
                cities.add(parent);
                int parentId = provinceObject.optInt("provinceId");
                JSONArray cityArray = provinceObject.optJSONArray("citys");
                for (int j = 0; j < cityArray.length(); j++) {
                    CityItem child = new CityItem();
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    child.setId(cityObject.optInt("cityId"));
                    child.setParentId(parentId);
                    child.setCityName(cityObject.optString("cityName"));
                    child.setProvinceName(provinceObject.optString("provinceName"));
                    cities.add(child);
                }
            }
        }
        if (dataStore != null) {
            try {
                dataStore.insertCities(cities);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
