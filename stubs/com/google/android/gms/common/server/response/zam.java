/*
 * Stand-in for Play services base's zam, which this SDK leaves off its class path: one field entry
 * written as a SafeParcel (1 version, 2 key); nothing in the SDK reads more of it.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class zam extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zam> CREATOR = new Parcelable.Creator<zam>() {
        @Override
        public zam createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int version = 0;
            String key = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        version = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        key = SafeParcelReader.createString(parcel, header);
                        break;
                    // Field 3, the FastJsonResponse.Field that Play services' zam keeps beside its
                    // key, lands here and is skipped, so a zam read back carries only version and
                    // key.
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zam(version, key);
        }

        @Override
        public zam[] newArray(int size) {
            return new zam[size];
        }
    };

    public final int version;
    public final String key;

    public zam(int version, String key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeString(dest, 2, key, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
