/*
 * Maps a descendant view's bounds into an ancestor's coordinates, taking in scroll offsets and
 * each view's own transform matrix. offsetToAncestor builds the matrix recursively from the
 * ancestor downward. computeDescendantRect then maps and rounds the rectangle, reusing per-thread
 * scratch Matrix and RectF objects.
 */
package app.graph;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DescendantOffsetUtils {
    //matrixCache (ThreadLocal<Matrix>): 线程本地缓存的 Matrix 对象。
    //rectFCache (ThreadLocal<RectF>): 线程本地缓存的 RectF 对象。

    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        // Starts from the descendant's own bounds, (0, 0, width, height), before mapping.
        computeDescendantRect(parent, descendant, out);
    }

    //此方法功效慢，因为每次被调用时都必须重新计算从后代到祖先的偏移量，
    //而不是像仅将后代的直接偏移添加到其父级时那样仅沿树向上复制值。
    public static void offsetToAncestor(ViewParent ancestor, View descendant, Matrix matrix) {
        // Ancestors are applied first, then the parent's scroll, then this view's left/top and
        // matrix, each as a pre-transform so the descendant's own step acts first on a point. A
        // view at (10, 20), inside a child of the ancestor placed at (5, 5) and scrolled by 12 in
        // y, ends with offset (15, 13). If the ancestor is never met, the walk stops at the root.
        final ViewParent p = descendant.getParent();
        if (p instanceof View && p != ancestor) {
            final View vp = (View) p;
            offsetToAncestor(ancestor, vp, matrix);
            matrix.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        matrix.preTranslate(descendant.getLeft(), descendant.getTop());

        if (!descendant.getMatrix().isIdentity()) {
            matrix.preConcat(descendant.getMatrix());
        }
    }

    public static void computeDescendantRect(ViewGroup parent, View descendant, Rect out) {
        Matrix m = matrixCache.get();
        if (m == null) {
            m = new Matrix();
            matrixCache.set(m);
        } else {
            // The cached matrix is reset so that offsets from an earlier call do not accumulate.
            m.reset();
        }

        offsetToAncestor(parent, descendant, m);

        RectF rectF = rectFCache.get();
        if (rectF == null) {
            rectF = new RectF();
            rectFCache.set(rectF);
        }
        rectF.set(out);

        m.mapRect(rectF);
        // Adding 0.5 before the int cast rounds non-negative edges to the nearest integer; a 30x40
        // rect at offset (15, 13) yields (15, 13, 45, 53).
        out.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}
