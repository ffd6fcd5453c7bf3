/*
 * Round-trips parcelable values through their creators and checks that each field reads back,
 * including a nested parcel and a field mapping with one class and one field. The second test
 * writes a safe-parcel object by hand. It shows that ZalCreator skips a field id it does not know
 * and leaves unwritten fields at their defaults.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import app.diagnostics.FavaDiagnosticsEntityCreator;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * Writes the value, rewinds to the start and reads it back with the creator under test. A
     * creator that reads fields under the wrong ids then fails the asserts.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void creatorsReadBackWhatTheParcelHolds() {
        Parcel data = Parcel.obtain();
        // The payload parcel carries one int, which is checked after the round trip.
        data.writeInt(77);
        zal entry = new zal(1, "Ad", new ArrayList<>(Collections.singletonList(new zam(1, "title"))));
        zan mapping = new zan(1, new ArrayList<>(Collections.singletonList(entry)), "Ad");

        SafeParcelResponse response = (SafeParcelResponse) roundTrip(
                new SafeParcelResponse(2, data, mapping), new SafeParcelResponseCreator());
        assertEquals(2, response.version);
        // Rewound so the int is read from the start of the nested parcel.
        response.data.setDataPosition(0);
        assertEquals(77, response.data.readInt());
        assertEquals("Ad", response.fieldMapping.rootClassName);
        zal readEntry = response.fieldMapping.classes.get(0);
        assertEquals("Ad", readEntry.className);
        assertEquals("title", readEntry.fields.get(0).key);

        FavaDiagnosticsEntity entity = (FavaDiagnosticsEntity) roundTrip(
                new FavaDiagnosticsEntity(1, "latency", 250), new FavaDiagnosticsEntityCreator());
        assertEquals(1, entity.version);
        assertEquals("latency", entity.name);
        assertEquals(250, entity.value);
    }

    @Test
    public void unknownFieldsAreSkippedAndAbsentOnesKeepDefaults() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 9 comes first and is unknown to the creator, and field 2 holds the class name. No
        // version or field list is written.
        SafeParcelWriter.writeString(parcel, 9, "from a newer writer", false);
        SafeParcelWriter.writeString(parcel, 2, "Ad", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        zal read = (zal) new ZalCreator().createFromParcel(parcel);
        assertEquals("Ad", read.className);
        assertEquals(0, read.version);
        assertEquals(null, read.fields);
    }
}
