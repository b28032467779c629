/*
 * Saves and restores a pager's position and adapter state after the base view state, reading
 * fields in the same order they are written.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a pager: the current position and the adapter's own saved state.
 */
class ParcelableItem extends View.BaseSavedState {
    int position;
    Parcelable adapterState;
    ClassLoader loader;

    ParcelableItem(Parcel in, ClassLoader loader) {
        super(in);
        // A null loader falls back to this class's own loader so readParcelable can still find the
        // adapter state's class.
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        position = in.readInt();
        adapterState = in.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The write order must match the constructor's read order (base state, position, adapter
        // state); changing one side alone breaks restore.
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }
}
