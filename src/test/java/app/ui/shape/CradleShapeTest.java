/*
 * Checks the path CradleShape, a Material edge treatment, draws along a 200-unit edge, recorded as
 * text by a ShapePath subclass.
 */
package app.ui.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.material.shape.ShapePath;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CradleShapeTest {

    /** Records the segments that the edge treatment draws. */
    static final class RecordingPath extends ShapePath {
        /**
         * Only lineTo and addArc are recorded; lines print whole numbers, arcs two decimals.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void lineTo(float x, float y) {
            calls.add(String.format("line %.0f,%.0f", x, y));
        }

        @Override
        public void addArc(float left, float top, float right, float bottom, float start, float sweep) {
            calls.add(String.format("arc %.2f,%.2f,%.2f,%.2f %.2f %.2f", left, top, right, bottom, start, sweep));
        }
    }

    @Test
    public void drawsTheCradleArcsThroughMaterialsCall() {
        // With no diameter set yet the edge is one straight line.
        CradleShape cradle = new CradleShape(8, 0, 0);
        RecordingPath flat = new RecordingPath();
        cradle.getEdgePath(200, 1f, flat);
        assertEquals(List.of("line 200,0"), flat.calls);

        cradle.setCradleDiameter(56);
        RecordingPath path = new RecordingPath();
        // Material's three-argument call hands on to the four-argument one that the cradle draws.
        cradle.getEdgePath(200, 1f, path);
        // The cradle is centred at 100 with radius 56 / 2 + 8 = 36, giving bounds 64 to 136 and a
        // half circle swept -180 degrees from 180; the zero-size arcs at 64 and 136 join it to the
        // flat parts.
        assertEquals(List.of(
                "line 64,0",
                "arc 64.00,0.00,64.00,0.00 270.00 90.00",
                "arc 64.00,-36.00,136.00,36.00 180.00 -180.00",
                "arc 136.00,0.00,136.00,0.00 180.00 90.00",
                "line 200,0"), path.calls);

        RecordingPath half = new RecordingPath();
        // At interpolation 0 the cradle vanishes to a flat line, and a negative third constructor
        // argument is refused.
        cradle.getEdgePath(200, 0f, half);
        assertEquals(List.of("line 200,0"), half.calls);
        assertThrows(IllegalArgumentException.class, () -> new CradleShape(8, 0, -1));
    }
}
