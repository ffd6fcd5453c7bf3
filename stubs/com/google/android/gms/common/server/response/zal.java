/*
 * Stand-in for Play services base's zal, which this SDK leaves off its class path: one class's field
 * entries written as a SafeParcel (1 version, 2 class name, 3 list of zam).
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ZalCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class zal extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zal> CREATOR = new ZalCreator();

    public final int version;
    public final String className;
    public final ArrayList<zam> fields;

    public zal(int version, String className, ArrayList<zam> fields) {
        this.version = version;
        this.className = className;
        this.fields = fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeString(dest, 2, className, false);
        SafeParcelWriter.writeTypedList(dest, 3, fields, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
