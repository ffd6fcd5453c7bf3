/*
 * Stand-in for Play services base's ModuleAvailabilityResponse, which this SDK leaves off its class
 * path: whether the requested modules are available, and their availability status, as a Parcelable.
 */
package com.google.android.gms.common.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play services' class offers areModulesAvailable and getAvailabilityStatus and writes a
 * SafeParcel, while this one has public fields and writes two bare ints.
 */
public class ModuleAvailabilityResponse implements Parcelable {
    public static final Creator<ModuleAvailabilityResponse> CREATOR = new Creator<ModuleAvailabilityResponse>() {
        @Override
        public ModuleAvailabilityResponse createFromParcel(Parcel in) {
            return new ModuleAvailabilityResponse(in.readInt() != 0, in.readInt());
        }

        @Override
        public ModuleAvailabilityResponse[] newArray(int size) {
            return new ModuleAvailabilityResponse[size];
        }
    };

    public final boolean modulesAvailable;
    public final int availabilityStatus;

    public ModuleAvailabilityResponse(boolean modulesAvailable, int availabilityStatus) {
        this.modulesAvailable = modulesAvailable;
        this.availabilityStatus = availabilityStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(modulesAvailable ? 1 : 0);
        dest.writeInt(availabilityStatus);
    }
}
