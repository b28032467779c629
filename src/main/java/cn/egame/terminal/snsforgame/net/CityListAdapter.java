/*
 * Supplies the rows of a city list on the select-city screen, one row per element of the given
 * list, and reads each element as a CityItem. Each row is inflated once and then reused through a
 * CityViewHolder kept in the view's tag. The row whose position equals the activity's
 * selectedPosition shows its icon and dark text, and drawing it also calls
 * SelectCityActivity.setCurrentIndex with -2. Every other row hides the icon and uses light gray
 * text.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import java.util.List;

public final class CityListAdapter extends BaseAdapter {

    /**
     * The adapter keeps this list by reference, so getCount and getItem always read it as it is
     * now. A null list would throw on the first getCount.
     */
    private List cities;

    private SelectCityActivity activity;

    public CityListAdapter(SelectCityActivity activity, List cities) {
        super();
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public final int getCount() {
        Logger.debug(SelectCityActivity.getTag(), "--daPcList.size()--" + cities.size());
        return cities.size();
    }

    @Override
    public final Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so an id refers to a different city if the list is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // The holder caches both child lookups, so a recycled row skips findViewById. Inflating
        // with a null parent drops the parent's layout params.
        if (convertView == null) {
            holder = new CityViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.egame_search_cities_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_cityname_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_cityname_item);

            convertView.setTag(holder);
        } else {

            holder = (CityViewHolder) convertView.getTag();
        }
        Logger.debug(SelectCityActivity.getTag(), ((CityItem) cities.get(position)).getCityName());

        // Both the icon and the text color are set on every bind. Without that, a recycled row
        // that was once selected would keep the selected look.
        if (activity.selectedPosition == position) {

            holder.iconView.setVisibility(View.VISIBLE);

            holder.nameView.setTextColor(activity.getResources().getColor(R.color.dark_black));

            SelectCityActivity.setCurrentIndex(activity, -2);
        } else {

            holder.iconView.setVisibility(View.GONE);

            holder.nameView.setTextColor(activity.getResources().getColor(R.color.light_gray));
        }

        holder.nameView.setText(((CityItem) cities.get(position)).getCityName());

        return convertView;
    }

}
