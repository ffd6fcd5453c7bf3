/*
 * Rebuilds a SafeParcelResponse from a Parcel written in the safe-parcel layout. createFromParcel
 * reads the object header to learn where the object ends, then reads tagged fields in any order:
 * id 1 is the int version, id 2 a nested Parcel with the payload, and id 3 a zan decoded through
 * zan.CREATOR. After the loop, the three values go to the constructor. newArray gives Parcelable
 * code a typed SafeParcelResponse array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is an absolute data position, so the loop compares it with dataPosition() rather
        // than with a byte count.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        zan fieldMapping = null;
        Parcel dataParcel = null;
        // Any other id goes to skipUnknownField. A missing field leaves version 0, or dataParcel or fieldMapping
        // null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        fieldMapping = SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
                    }
                } else {
                    dataParcel = SafeParcelReader.createParcel(parcel, header);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Confirms the reader stopped exactly at end, so a field that overran the object makes
        // SafeParcelReader throw instead of returning a shifted result.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResponse(version, dataParcel, fieldMapping);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SafeParcelResponse[size];
    }
}
