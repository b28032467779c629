/*
 * Feeds a single-choice list of declaration strings to a ListView, showing a check icon only on
 * the row whose position equals selectedIndex. setSelectedIndex moves the mark and redraws the
 * visible rows. getView reuses rows through a DeclarationViewHolder stored in each view's tag.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

public final class DeclarationAdapter extends BaseAdapter {
	private String tag;
	private Context context;
	private String[] declarations;
	/**
	 * Position of the checked row; getView compares it to each row position.
	 */
	private int selectedIndex;

	/**
	 * declarations must not be null. A selectedIndex outside the array leaves every row
	 * unchecked.
	 */
	public DeclarationAdapter(Context context, String[] declarations,
			int selectedIndex) {
		this.tag = "SelectDeclarationAdapter";
		this.context = context;
		this.declarations = declarations;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final int getCount() {
		return this.declarations.length;
	}

	/**
	 * getItem and getItemId give no data (null and 0); callers use the position to index
	 * declarations themselves.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DeclarationViewHolder holder;
		View v;
		// A new row is inflated and its views cached in the tag; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new DeclarationViewHolder();
			v = LayoutInflater.from(this.context).inflate(
					R.layout.egame_pk_detaltdec_siglechoise_item, null);
			holder.text = ((TextView) v.findViewById(R.id.tv_detalt_dec));
			holder.checkIcon = ((ImageView) v
					.findViewById(R.id.cb_defalt_dec));
			v.setTag(holder);
		} else {
			holder = (DeclarationViewHolder) convertView.getTag();
			v = convertView;
		}
		holder.text.setText(this.declarations[position]);
		Logger.debug(this.tag, new StringBuilder(String.valueOf(selectedIndex))
				.toString());
		if (this.selectedIndex == position)
			holder.checkIcon.setVisibility(View.VISIBLE);
		else
			holder.checkIcon.setVisibility(View.GONE);
		return v;
	}
}
