/*
 * Rows reuse their views through a ContactViewHolder kept in the view's tag. Each getView fills in
 * the avatar through ImageLoader, the formatted name and the "now playing" line. A long press goes
 * to ContactOwner with the adapter, item and position. deleteContact sends the delete request, and
 * DeleteContactCallback gets the adapter, friend id and position.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend rows of the contact tab; items must be ContactItem. A long press asks to delete the
 * friend.
 */
public final class ContactAdapter extends BaseAdapter {

	Context activity;
	/**
	 * Starts empty, so getCount is 0 before setItems. setItems must not get null, since getCount
	 * calls size on the list.
	 */
	List items = new ArrayList();

	public ContactAdapter(Context activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list itself, then redraws.
	 */
	public final void setItems(List contacts) {
		items = contacts;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it changes when rows before it go.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ContactViewHolder();
			// Inflated without a parent, so the list attaches the row itself.
			convertView = LayoutInflater.from(activity).inflate(R.layout.egame_contact_list_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.now_paly);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_now_playing);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		ContactItem item = (ContactItem) items.get(position);
		ImageLoader.getInstance().displayImage(item.getHead_url(), holder.avatar,
				ImageOptions.avatarSmallOptions);
		holder.title.setText(item.getFormatName());
		// The "now playing" line shows only when the friend has another game.
		if (item.getOtherGame() == null) {
			holder.container.setVisibility(View.GONE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.subtitle.setText(item.getOtherGame());
		}

		// Both listeners are set again on every call. A recycled row may now show another friend,
		// and the long-click handler must hold this row's item and position.
		convertView.setOnClickListener(new EmptyClickListener());
		convertView.setOnLongClickListener(new ContactOwner(this, item, position));
		return convertView;
	}

	/**
	 * Asks the server to delete the friend; the row goes when it confirms.
	 */
	static void deleteContact(ContactAdapter adapter, ContactItem contact, int position) {
		// The friend's id builds the delete url. The same id and the row position go to
		// DeleteContactCallback.
		String url = ServerUrls.deleteFriendUrl(contact.getId());
		AsyncHttpClient.getInstance().get(url,
				new DeleteContactCallback(adapter, contact.getId(), position));
	}
}
