package app.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import androidx.core.util.Pools;

/**
 * DirectedGraph 主要作用
 *
 * 图的表示：
 *      Graph Representation:
 *      Each key represents a node (T), and its value is a list of nodes (T) it has outgoing edges to.
 *
 *对象池：
 *      Object Pooling for Performance:
 *      Uses a pool to recycle empty lists for reuse, reducing memory allocations.
 *
 *核心优势：
 *      Efficient Memory Management: Reuses lists via the pool to avoid frequent memory allocations.
 *      Cycle Detection: Implements visitation logic (visit) in the processing phase to detect cyclic dependencies.
 *      Topological Sorting: Provides a topologically sorted list of nodes.
 *      Flexibility: Supports operations like adding nodes, edges, clearing, and querying relationships.
 *
 * @param <T> The type of nodes in the graph.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DirectedGraph<T> {
    //listPool (Pools.Pool<ArrayList<T>>): 一个对象池，用于重用 ArrayList，以优化性能。
    //graph (SimpleArrayMap<T, ArrayList<T>>): 图的表示。每个键是一个节点，其值是节点的边列表。
    //sortedResult (ArrayList<T>): 存储拓扑排序结果的列表。
    //visiting (HashSet<T>): 用于检测环的集合。

    public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);
    /**
     * A node with no outgoing edges maps to null, not an empty list, so getEdges can return null.
     */
    public final SimpleArrayMap<T, ArrayList<T>> graph = new SimpleArrayMap<>();
    public final ArrayList<T> sortedResult = new ArrayList<>();
    public final HashSet<T> visiting = new HashSet<>();

    /**
     * 添加一个从源节点到目标节点的边。
     * @param source 源节点。
     * @param destination 目标节点。
     * @throws IllegalArgumentException 如果源节点或目标节点在添加边之前未在图中。
     */
    public void addEdge(@NonNull T source, @NonNull T destination) {
        // Both endpoints must be added first. Duplicate edges are kept, so the same edge can be
        // listed twice.
        if (!graph.containsKey(source) || !graph.containsKey(destination)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }

        ArrayList<T> edges = graph.get(source);

        if (edges == null) {
            edges = getEmptyList();
            graph.put(source, edges);
        }

        edges.add(destination);
    }

    /**
     * 向图中添加一个节点。
     * @param node 要添加的节点。
     */
    public void addNode(@NonNull T node) {
        // Re-adding an existing node keeps its edges.
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    /**
     * 清空图，回收所有边列表。
     */
    public void clear() {
        // Edge lists go back to the pool before the map is cleared, so later addEdge calls can
        // reuse them.
        for (int i = 0, size = graph.size(); i < size; i++) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }

        graph.clear();
    }

    /**
     * Depth-first post-order. A node is appended only after everything it points to, so A→B, B→C
     * yields [C, B, A].
     */
    public final void visit(T node, ArrayList<T> sorted, HashSet<T> visiting) {
        // contains on a list is linear, so a full sort is quadratic in the node count. Recursion
        // depth equals the longest path.
        final boolean alreadyVisited = sorted.contains(node);

        if (alreadyVisited) {
            return;
        }

        // visiting holds the current path only. Meeting a node already on it means a cycle.
        final boolean beingVisited = visiting.contains(node);
        if (beingVisited) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);

        ArrayList<T> outgoingEdges = graph.get(node);
        if (outgoingEdges != null) {
            for (int i = 0, size = outgoingEdges.size(); i < size; i++) {
                T child = outgoingEdges.get(i);
                visit(child, sorted, visiting);
            }
        }

        visiting.remove(node);
        sorted.add(node);
    }

    //从对象池获取一个空列表，如果对象池中没有，则创建一个新的。
    @NonNull
    public final ArrayList<T> getEmptyList() {
        ArrayList<T> list = listPool.acquire();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns null rather than an empty list when nothing points to the node.
     */
    @Nullable
    public List<T> getPredecessors(@NonNull T node) {
        final int size = graph.size();
        ArrayList<T> predecessors = null;

        for (int i = 0; i < size; i++) {
            final ArrayList<T> edges = graph.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (predecessors == null) {
                    predecessors = new ArrayList<>();
                }
                predecessors.add(graph.keyAt(i));
            }
        }

        return predecessors;
    }

    @NonNull
    public ArrayList<T> topologicalSort() {
        // The same list instance is returned each time and is overwritten by the next call. A
        // cycle exception can leave stale entries in visiting, which this clear removes.
        sortedResult.clear();
        visiting.clear();

        for (int i = 0, size = graph.size(); i < size; i++) {
            final T node = graph.keyAt(i);
            visit(node, sortedResult, visiting);
        }

        return sortedResult;
    }

    public boolean hasIncomingEdges(@NonNull T node) {
        for (int i = 0, size = graph.size(); i < size; i++) {
            final ArrayList<T> edges = graph.valueAt(i);

            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    //清空列表并将其返回到对象池中。
    public final void recycleList(@NonNull ArrayList<T> list) {
        // Cleared before pooling so a reused list always starts empty.
        list.clear();
        listPool.release(list);
    }

    public boolean contains(@NonNull T node) {
        return graph.containsKey(node);
    }

    @Nullable
    public List getEdges(@NonNull T node) {
        return graph.get(node);
    }

    public int size() {
        return graph.size();
    }
}
