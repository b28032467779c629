/*
 * Flattens a committed BackStackRecord into a Parcelable snapshot and rebuilds it later. The
 * constructor walks the record's op chain from head through parent links and packs each op into
 * the int array ops, writing fragments as their index. createRecord reads the same layout back and
 * resolves those indices against fm.fragments. writeToParcel and the Parcel constructor must keep
 * the same field order, since the parcel carries no field names.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * {@link BackStackRecord}信息.
 */
final class BackStackState implements Parcelable {
	/**
	 * Packed op data. For each op it holds size, tracker index (-1 for none), width, height, left,
	 * top, an item count, then that many fragment indices.
	 */
	private int[] ops;
	private String name;
	private CharSequence breadCrumbTitle;
	private CharSequence breadCrumbShortTitle;
	private int transition;
	private int index;
	private int transitionStyle;
	private int breadCrumbTitleRes;
	private int breadCrumbShortTitleRes;
	
	/**
	 * 构造函数
	 */
	public BackStackState(BackStackRecord record) {
		// The first pass counts the items across the whole chain so the array can be sized
		// exactly.
		int itemCount = 0;
		SnsUtils op = record.head;
		
		while (op != null) {
			if (op.items != null) {
				itemCount += op.items.size();
			}
			op = op.parent;
		}
		
		// Seven slots per op plus one per item: two ops, one holding three items, give 7*2+3 = 17.
		// This assumes opCount equals the number of ops linked from head; otherwise the writes
		// below overrun.
		ops = new int[7 * record.opCount + itemCount];
		// Only a record that is on the back stack (committed) can be saved; any other throws
		// IllegalStateException.
		if (record.committed == false) {
			throw new IllegalStateException("Not on back stack");
		} else {
			op = record.head;
			int pos = 0;
			while (op != null) {
				int[] array = ops;
				int next = pos + 1;
				array[pos] = op.size;
				array = ops;
				int cursor = next + 1;
				array[next] = op.tracker != null ? op.tracker.index : -1;
				array = ops;
				next = cursor + 1;
				array[cursor] = op.width;
				array = ops;
				cursor = next + 1;
				array[next] = op.height;
				array = ops;
				next = cursor + 1;
				array[cursor] = op.left;
				array = ops;
				cursor = next + 1;
				array[next] = op.top;
				// With no items the count slot is still written, as 0, so the reader's layout
				// stays aligned.
				if (op.items != null) {
					itemCount = op.items.size();
					array = ops;
					next = cursor + 1;
					array[cursor] = itemCount;
					cursor = 0;

					for (; cursor < itemCount; ++cursor) {
						int[] arr = ops;
						int siz = next + 1;
						// Each item is stored as its fragment's index, so those fragments must be
						// at the same positions in the manager when the record is rebuilt.
						BaseFragment frag = (BaseFragment) op.items.get(cursor);
						arr[next] = frag.index;
						next = siz;
					}
				} else {
					array = ops;
					next = cursor + 1;
					array[cursor] = 0;
				}
				op = op.parent;
				pos = next;
			}
			
			this.index = record.index;
			this.transition = record.transition;
			this.name = record.name;
			this.transitionStyle = record.transitionStyle;
			this.breadCrumbTitleRes = record.breadCrumbTitleRes;
			this.breadCrumbTitle = record.breadCrumbTitle;
			this.breadCrumbShortTitleRes = record.breadCrumbShortTitleRes;
			this.breadCrumbShortTitle = record.breadCrumbShortTitle;
		}
	}

	public BackStackState(Parcel in) {
		this.ops = in.createIntArray();
		this.index = in.readInt();
		this.transition = in.readInt();
		this.name = in.readString();
		this.transitionStyle = in.readInt();
		this.breadCrumbTitleRes = in.readInt();
		this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		this.breadCrumbShortTitleRes = in.readInt();
		this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}

	/**
	 * Rebuilds a BackStackRecord bound to fm by reading ops in the constructor's layout, one op
	 * per pass, until the array is used up. Each stored index is looked up in fm.fragments, so
	 * that list must hold the same fragments at the same positions as when saved.
	 */
	public final BackStackRecord createRecord(Poller fm) {
		BackStackRecord result = new BackStackRecord(fm);
		int pos = 0;
		
		while (pos < this.ops.length) {
			SnsUtils op = new SnsUtils();
			int[] array = this.ops;
			int next = pos + 1;
			op.size = array[pos];
			array = this.ops;
			int numFrags = next + 1;
			next = array[next];
			if (next >= 0) {
				op.tracker = (BaseFragment) fm.fragments.get(next);
			} else {
				op.tracker = null;
			}
			
			array = this.ops;
			next = numFrags + 1;
			op.width = array[numFrags];
			array = this.ops;
			numFrags = next + 1;
			op.height = array[next];
			array = this.ops;
			next = numFrags + 1;
			op.left = array[numFrags];
			array = this.ops;
			numFrags = next + 1;
			op.top = array[next];
			array = this.ops;
			next = numFrags + 1;
			numFrags = array[numFrags];
			// A count of 0 leaves op.items unset rather than an empty list, matching the
			// constructor's null case.
			if (numFrags > 0) {
				int count = 0;
				
				for (op.items = new ArrayList(numFrags); count < numFrags; ++count) {
					BaseFragment frag = (BaseFragment) fm.fragments
							.get(this.ops[next]);
					op.items.add(frag);
					++next;
				}
			}
			
			result.addOp(op);
			pos = next;
		}
		
		result.index = this.index;
		result.transition = this.transition;
		result.name = this.name;
		result.transitionStyle = this.transitionStyle;
		// Set to true because only committed records could have been saved.
		result.committed = true;
		result.breadCrumbTitleRes = this.breadCrumbTitleRes;
		result.breadCrumbTitle = this.breadCrumbTitle;
		result.breadCrumbShortTitleRes = this.breadCrumbShortTitleRes;
		result.breadCrumbShortTitle = this.breadCrumbShortTitle;
		result.bumpIndex(1);
		
		return result;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeIntArray(this.ops);
		dest.writeInt(this.index);
		dest.writeInt(this.transition);
		dest.writeString(this.name);
		dest.writeInt(this.transitionStyle);
		dest.writeInt(this.breadCrumbTitleRes);
		TextUtils.writeToParcel(this.breadCrumbTitle, dest, 0);
		dest.writeInt(this.breadCrumbShortTitleRes);
		TextUtils.writeToParcel(this.breadCrumbShortTitle, dest, 0);
	}

	public static final Parcelable.Creator CREATOR = new BackStackStateCreator();
}
