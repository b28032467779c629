/*
 * Handles the reply to the request that saves the chosen city. The city's name, code, id and type
 * are captured at construction and passed on unchanged. On success they are stored in AppPrefs and
 * SelectCityActivity finishes with them. A failed request shows a network-error toast and
 * re-enables the location buttons.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public final class SaveCityRequest extends SnsResponseCallback {

    private SelectCityActivity activity;

    private final boolean recordFlag;

    private final boolean skipRecord;

    private final int cityId;

    private final String cityName;

    private final int cityType;

    private final String cityCode;

    public SaveCityRequest(SelectCityActivity activity, int action, boolean recordFlag, boolean skipRecord,
            String cityName, String cityCode, int cityId, int cityType) {
        super(32);
        this.activity = activity;
        this.recordFlag = recordFlag;
        this.skipRecord = skipRecord;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.cityId = cityId;
        this.cityType = cityType;
    }

    @Override
    public final void handleResult(Object result) {
        ListResult r = (ListResult) result;
        // A true recordFlag skips both saving and finishing even on code 0. A nonzero code also
        // does nothing here, so the screen stays as it is.
        if (r.code == 0 && !recordFlag) { // success
            AppPrefs.saveLocation(skipRecord, cityName, cityCode, cityId, cityType);

            SelectCityActivity.finishWithCity(activity, cityName, cityCode, cityId, cityType);
        }
    }

    @Override
    public final void onFailed(ApiException e) {
        super.onFailed(e);
        ToastUtil.showShortRes(R.string.login_toast_failed_net_error);

        SelectCityActivity.enableLocationButtons(activity, true);
    }

}
