package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;

/**
 * A Parcelable creator that is given the class loader for the nested state.
 */
public interface ParcelableCreator {
    Object createFromParcel(Parcel in, ClassLoader loader);

    Object[] newArray(int size);
}
