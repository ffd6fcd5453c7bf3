/*
 * Stand-in for Play services base's zan, which this SDK leaves off its class path: a field-mapping
 * dictionary written as a SafeParcel (1 version, 2 list of zal, 3 root class name).
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ZanCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class zan extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zan> CREATOR = new ZanCreator();

    public final int version;
    public final ArrayList<zal> classes;
    public final String rootClassName;

    public zan(int version, ArrayList<zal> classes, String rootClassName) {
        this.version = version;
        this.classes = classes;
        this.rootClassName = rootClassName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeTypedList(dest, 2, classes, false);
        SafeParcelWriter.writeString(dest, 3, rootClassName, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
