/*
 * Tests DirectedGraph's ordering, lookups and cycle check, and how DescendantOffsetUtils maps a
 * child's bounds into an ancestor's coordinates.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    @Test
    public void sortsTopologicallyAndRefusesCycles() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        for (String node : new String[] {"a", "b", "c", "d"}) {
            graph.addNode(node);
        }
        graph.addEdge("a", "b");
        graph.addEdge("b", "c");
        graph.addEdge("d", "c");
        // Every edge target comes before its source: starting from a the order runs c, b, a, and d
        // comes last because its target c is already placed.
        assertEquals(Arrays.asList("c", "b", "a", "d"), graph.topologicalSort());
        assertEquals(Arrays.asList("b", "d"), graph.getPredecessors("c"));
        // A node with no incoming edges yields null, not an empty list.
        assertNull(graph.getPredecessors("a"));
        assertTrue(graph.hasIncomingEdges("b"));
        assertFalse(graph.hasIncomingEdges("d"));
        assertThrows(IllegalArgumentException.class, () -> graph.addEdge("a", "x"));

        // This edge closes the loop a to b to c to a, so sorting must fail.
        graph.addEdge("c", "a");
        assertThrows(RuntimeException.class, graph::topologicalSort);

        graph.clear();
        graph.addNode("e");
        graph.addNode("f");
        graph.addEdge("e", "f");
        assertEquals(Collections.singletonList("f"), graph.getEdges("e"));
        assertEquals(Arrays.asList("f", "e"), graph.topologicalSort());
    }

    @Test
    public void descendantRectComesOutInAncestorCoordinates() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout middle = new FrameLayout(root.getContext());
        View child = new View(root.getContext());
        root.addView(middle);
        middle.addView(child);
        root.layout(0, 0, 200, 200);
        middle.layout(10, 20, 110, 120);
        child.layout(5, 5, 15, 25);
        middle.scrollTo(0, 3);
        child.setScaleX(2f);

        Rect out = new Rect();
        DescendantOffsetUtils.getDescendantRect(root, child, out);
        // The child's own bounds 0,0,10,20 scaled by 2 about centre x 5 span -5 to 15. Adding the
        // child's offset 5,5 gives 0,5,20,25. Subtracting the middle's scroll of 3 gives
        // 0,2,20,22. Adding the middle's offset 10,20 gives 10,22,30,42.
        assertEquals(new Rect(10, 22, 30, 42), out);
    }
}
