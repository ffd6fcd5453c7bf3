/*
 * Stand-in for Play services base's ModuleInstallResponse, which this SDK leaves off its class path:
 * the install session's id and whether the modules were installed already, as a Parcelable.
 */
package com.google.android.gms.common.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No getSessionId here, unlike Play services' class, and the parcel is two bare ints rather than a
 * SafeParcel.
 */
public class ModuleInstallResponse implements Parcelable {
    public static final Creator<ModuleInstallResponse> CREATOR = new Creator<ModuleInstallResponse>() {
        @Override
        public ModuleInstallResponse createFromParcel(Parcel in) {
            return new ModuleInstallResponse(in.readInt(), in.readInt() != 0);
        }

        @Override
        public ModuleInstallResponse[] newArray(int size) {
            return new ModuleInstallResponse[size];
        }
    };

    public final int sessionId;
    public final boolean alreadyInstalled;

    public ModuleInstallResponse(int sessionId, boolean alreadyInstalled) {
        this.sessionId = sessionId;
        this.alreadyInstalled = alreadyInstalled;
    }

    public boolean areModulesAlreadyInstalled() {
        return alreadyInstalled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sessionId);
        dest.writeInt(alreadyInstalled ? 1 : 0);
    }
}
