/*
 * Watches the city search input and brings back the default layout once the text is cleared. The
 * location section is shown again, while the no-result panel and the city result list are hidden.
 * Text that is not empty changes nothing here, and the two other callbacks are left empty.
 */
package cn.egame.terminal.snsforgame.net;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public final class CitySearchWatcher implements TextWatcher {

    private SelectCityActivity activity;

    public CitySearchWatcher(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty counts both null and zero-length text as empty, so either case
        // restores the layout.
        if (TextUtils.isEmpty(s)) {
            activity.findViewById(R.id.sv_location).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.rl_no_search_data).setVisibility(View.GONE);
            SelectCityActivity.getCityListView(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

}
