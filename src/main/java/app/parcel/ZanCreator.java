package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

/**
 * Rebuilds a zan from a parcel. Fields may come in any order, and any field that is absent keeps
 * its default.
 */
public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        ArrayList arrayList = null;
        String str = null;
        int version = 0;
        // Reads until the position reaches end. Ids 1, 2 and 3 fill version, the list and the
        // string. Any other id is passed to h0 with its header.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            int fieldId = SafeParcelReader.O(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        SafeParcelReader.h0(parcel, header);
                    } else {
                        str = SafeParcelReader.G(parcel, header);
                    }
                } else {
                    arrayList = SafeParcelReader.L(parcel, header, zal.CREATOR);
                }
            } else {
                version = SafeParcelReader.Z(parcel, header);
            }
        }
        SafeParcelReader.N(parcel, end);
        // If a field was absent, zan receives version 0 or a null list or string.
        return new zan(version, arrayList, str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zan[size];
    }
}
