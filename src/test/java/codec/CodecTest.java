/*
 * Checks that CryptoCodec round-trips text and that Base64Codec maps null, empty or malformed
 * input to an empty string.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void cryptoRoundTripIsUrlSafe() {
        // The text mixes spaces, '&', '/', '?' and Chinese characters, yet the sealed form may use
        // only letters, digits, '_' and '-'.
        String text = "appId=1&ua=Mozilla/5.0 (Linux; 中文)?";
        String sealed = CryptoCodec.encrypt(text);
        assertTrue(sealed, sealed.matches("[A-Za-z0-9_-]+"));
        assertEquals(text, CryptoCodec.decrypt(sealed));
    }

    @Test
    public void base64OfBlankOrMalformedIsEmpty() {
        assertEquals("", Base64Codec.encode(null));
        assertEquals("", Base64Codec.encode(""));
        assertEquals("", Base64Codec.decode(null));
        assertEquals("", Base64Codec.decode("%%%="));
        assertEquals("12.5", Base64Codec.decode(Base64Codec.encode("12.5")));
    }
}
