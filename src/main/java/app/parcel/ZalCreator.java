/*
 * Decodes a zal from a safe-parcel Parcel. Field 1 is the int version, field 2 the class name
 * string, and field 3 a typed list built entry by entry with zam.CREATOR. Because the loop
 * dispatches on the id, fields may come in any order. A field that appears twice keeps its last
 * value. After the position check, the values go to the zal constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the header and returns the position where this object's fields end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String className = null;
        int version = 0;
        ArrayList fields = null;
        // Any id other than 1, 2 or 3 goes to skipUnknownField with its header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        fields = SafeParcelReader.createTypedList(parcel, header, zam.CREATOR);
                    }
                } else {
                    className = SafeParcelReader.createString(parcel, header);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws through SafeParcelReader if the fields did not end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zal(version, className, fields);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zal[size];
    }
}
