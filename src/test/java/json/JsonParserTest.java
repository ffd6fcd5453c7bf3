/*
 * Checks AdResponse's JSON parsing of absent keys and of nested arrays and objects.
 */
package json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.core.AdResponse;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void absentKeyKeepsTheDefault() {
        // Without a format key the MediaFile keeps its default format 1.
        assertEquals(1, AdResponse.MediaFile.fromJson("{\"size\":7}").format);
        assertEquals(3, AdResponse.MediaFile.fromJson("{\"format\":3}").format);
    }

    @Test
    public void nestedListsAndObjectsAsText() {
        AdResponse response = AdResponse.parse("{\"code\":200,\"body\":{\"groups\":[{\"ads\":[{\"attrs\":"
                + "[{\"value\":{\"w\":2}}],\"trackings\":[{\"type\":\"click\",\"url\":[\"u1\",\"u2\"]}]}]}]}}");
        AdResponse.Ad ad = response.body.groups.get(0).ads.get(0);
        assertEquals("u2", ad.trackings.get(0).url.get(1));
        // An attr value that is a JSON object is kept as its compact text, not parsed into fields.
        assertEquals("{\"w\":2}", ad.attrs.get(0).value);
    }
}
