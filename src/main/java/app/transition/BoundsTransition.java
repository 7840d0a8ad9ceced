/*
 * Animates a view from the frame it had before a scene change to the frame it has after. Both
 * captures store the view's left, top, right and bottom in a Rect. createAnimator then drives a
 * 0-to-1 animator, and each update places the view at interpolated edges. A path spec, when set,
 * guides the top-left corner along that path.
 */
package app.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** 把在父视图中位置或大小改变的视图从旧边界移动、缩放到新边界。 */
public final class BoundsTransition extends Transition {
    private static final String BOUNDS = "bounds:bounds";

    @Override
    public void captureStartValues(TransitionValues values) {
        View view = values.view;
        values.values.put(BOUNDS, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        // End values use the same capture, so the two Rects can be compared directly.
        captureStartValues(values);
    }

    private static int between(int from, int to, float fraction) {
        // Linear step rounded to the nearest pixel, e.g. from 100 to 200 at fraction 0.25 gives
        // 125.
        return from + Math.round((to - from) * fraction);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        // A view present on only one side of the change has no second frame to move to.
        if (start == null || end == null) {
            return null;
        }
        final Rect from = (Rect) start.values.get(BOUNDS);
        final Rect to = (Rect) end.values.get(BOUNDS);
        // An unchanged frame needs no animator.
        if (from.equals(to)) {
            return null;
        }
        final View view = end.view;
        // With a path, the corner follows it from the old top-left to the new one, while width and
        // height still change linearly.
        final PathMeasure path = pathMotion == null ? null : new PathMeasure(pathMotion.getPath(from.left, from.top, to.left, to.top), false);
        // Snaps the view back to its old frame before the first frame, since layout has already
        // applied the new one.
        ViewUtils.setBounds(view, from.left, from.top, from.right, from.bottom);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            int left = between(from.left, to.left, fraction);
            int top = between(from.top, to.top, fraction);
            if (path != null) {
                float[] point = new float[2];
                // Takes the point at the same fraction of the path's length, so the position keeps
                // pace with the animated fraction.
                path.getPosTan(path.getLength() * fraction, point, null);
                left = Math.round(point[0]);
                top = Math.round(point[1]);
            }
            // Right and bottom are the corner plus the interpolated size, e.g. width 100 to 200 at
            // fraction 0.5 gives a right edge of left + 150.
            ViewUtils.setBounds(view, left, top, left + between(from.width(), to.width(), fraction), top + between(from.height(), to.height(), fraction));
        });
        return animator;
    }
}
