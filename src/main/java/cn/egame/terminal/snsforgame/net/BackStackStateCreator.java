/*
 * Parcelable creator that rebuilds BackStackState objects from a Parcel and makes typed arrays of
 * them.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;
import android.os.Parcelable;

final class BackStackStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new BackStackState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BackStackState[size];
    }

}
