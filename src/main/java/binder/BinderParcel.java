/*
 * Parcelable whose write sends a binder handle instead of field data, so the reader gets a live
 * reference to this object. Writes lock on the instance, so concurrent writers share one binder.
 */
package binder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.StubFactory;

public class BinderParcel implements Parcelable {
    @Override
    public final int describeContents() { return 0; }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<BinderParcel> CREATOR = new StubFactory(13);

    public ActionContent binder;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            // The binder stub is created once and then shared by every parcel write
            if (binder == null) binder = new AdminClickAction(this);
            out.writeStrongBinder(binder.asBinder());
        }
    }

    public void onDataReceived(int bytesLeft, Bundle data) {
    }
}
