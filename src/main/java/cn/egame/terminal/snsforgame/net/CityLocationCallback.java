/*
 * Passes location results to the select-city screen. A received location goes to
 * SelectCityActivity.onLocationReceived. A failure hides the progress indicator and the location
 * title, puts the location-failed string in the selected-city text, and disables the location
 * layout so it can no longer be tapped.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

import com.baidu.location.BDLocation;

public final class CityLocationCallback implements LocationCallback {

    private SelectCityActivity activity;

    public CityLocationCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationReceived(BDLocation loc) {
        SelectCityActivity.onLocationReceived(activity, loc);
    }

    @Override
    public final void onLocationFailed() {
        SelectCityActivity.getLocationProgress(activity).setVisibility(View.GONE);
        SelectCityActivity.getCitySelectedText(activity).setText(
                SelectCityActivity.getStringById(activity, R.string.location_faile));
        SelectCityActivity.getLocationTitleText(activity).setVisibility(View.GONE);
        SelectCityActivity.getLocationLayout(activity).setEnabled(false);
    }

}
