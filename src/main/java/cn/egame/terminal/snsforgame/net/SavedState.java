package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The pager state read back with this class's own loader.
 */
final class SavedState extends ParcelableItem {

    SavedState(Parcel in) {
        super(in, null);
    }

    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
}
