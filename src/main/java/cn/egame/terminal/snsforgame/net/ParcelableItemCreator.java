/*
 * Builds ParcelableItem objects from a Parcel, ignoring the class loader, and allocates typed
 * ParcelableItem arrays.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Parcel;

final class ParcelableItemCreator implements ParcelableCreator {
 public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
   return new ParcelableItem(parcel, null);
 }

 public final Object[] newArray(int size) {
    return new ParcelableItem[size];
 }
}
