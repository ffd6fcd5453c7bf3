/*
 * Decodes a zan, the field mapping that SafeParcelResponseCreator reads as its field 3. Field 1 is
 * the int version, field 2 a typed list whose entries are built by zal.CREATOR, and field 3 the
 * root class name string. A field that is absent keeps its default of 0 or null. That default
 * passes straight into the zan constructor, with no check after the position test.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null unless field 2 is present. An empty encoded list is different, since
        // createTypedList still returns a list.
        ArrayList classes = null;
        String rootClassName = null;
        int version = 0;
        // Reads until the position reaches end. Ids 1, 2 and 3 fill version, the list and the
        // string. Any other id is passed to skipUnknownField with its header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        rootClassName = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    classes = SafeParcelReader.createTypedList(parcel, header, zal.CREATOR);
                }
            } else {
                version = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order is version, list, name, so the name read from id 3 comes last.
        return new zan(version, classes, rootClassName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zan[size];
    }
}
