/*
 * Stand-in for Play services base's ModuleInstallIntentResponse, which this SDK leaves off its class
 * path: the PendingIntent that starts the install, as a Parcelable.
 */
package com.google.android.gms.common.moduleinstall;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play services' class offers getPendingIntent and writes a SafeParcel, while this one has a
 * public field and writes a typed object.
 */
public class ModuleInstallIntentResponse implements Parcelable {
    public static final Creator<ModuleInstallIntentResponse> CREATOR = new Creator<ModuleInstallIntentResponse>() {
        @Override
        public ModuleInstallIntentResponse createFromParcel(Parcel in) {
            return new ModuleInstallIntentResponse(in.readTypedObject(PendingIntent.CREATOR));
        }

        @Override
        public ModuleInstallIntentResponse[] newArray(int size) {
            return new ModuleInstallIntentResponse[size];
        }
    };

    public final PendingIntent pendingIntent;

    public ModuleInstallIntentResponse(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(pendingIntent, flags);
    }
}
