/*
 * Stand-in for Play services base's FavaDiagnosticsEntity, which this SDK leaves off its class path:
 * a named diagnostics value written as a SafeParcel (1 version, 2 name, 3 value).
 */
package com.google.android.gms.common.server;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnostics.FavaDiagnosticsEntityCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FavaDiagnosticsEntity extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FavaDiagnosticsEntity> CREATOR = new FavaDiagnosticsEntityCreator();

    public final int version;
    public final String name;
    public final int value;

    public FavaDiagnosticsEntity(int version, String name, int value) {
        this.version = version;
        this.name = name;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeString(dest, 2, name, false);
        SafeParcelWriter.writeInt(dest, 3, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
