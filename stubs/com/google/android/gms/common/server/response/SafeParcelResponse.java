/*
 * Stand-in for Play services base's SafeParcelResponse, which this SDK leaves off its class path: a
 * response's data parcel with its field mapping, written as a SafeParcel (1 version, 2 data, 3 zan).
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.SafeParcelResponseCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class SafeParcelResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SafeParcelResponse> CREATOR = new SafeParcelResponseCreator();

    public final int version;
    public final Parcel data;
    public final zan fieldMapping;

    public SafeParcelResponse(int version, Parcel data, zan fieldMapping) {
        this.version = version;
        this.data = data;
        this.fieldMapping = fieldMapping;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeParcel(dest, 2, data, false);
        SafeParcelWriter.writeParcelable(dest, 3, fieldMapping, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
