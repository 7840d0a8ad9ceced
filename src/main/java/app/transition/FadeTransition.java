/*
 * Fades views whose visibility changes across a scene change: mode 1 fades in views that became
 * visible, and any other mode fades out views that stopped being visible. Both captures record the
 * view's visibility. createAnimator compares the pair, prepares the view and animates the
 * translation-alpha property from 0 to 1 or 1 to 0. When the animation ends it restores alpha and
 * visibility.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/** 淡入（mode 1）出现的视图，或淡出（mode 2）消失的视图。 */
public final class FadeTransition extends Transition {
    private static final String VISIBILITY = "fade:visibility";
    public final int mode;

    public FadeTransition(int mode) {
        this.mode = mode;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        values.values.put(VISIBILITY, values.view.getVisibility());
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        captureStartValues(values);
    }

    private static boolean isVisible(TransitionValues values) {
        // A missing record counts as not visible, so a view added or removed by the change takes
        // part like one shown or hidden.
        return values != null && (Integer) values.values.get(VISIBILITY) == View.VISIBLE;
    }

    /** 只改变绘制与否，不触发重新布局（API 29 起）。 */
    private static void setVisibility(View view, int visibility) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.setTransitionVisibility(visibility);
        } else {
            view.setVisibility(visibility);
        }
    }

    @Override
    public Animator createAnimator(final ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        boolean wasVisible = isVisible(start);
        boolean visible = isVisible(end);
        // Mode 1 goes ahead only for hidden-to-visible, and other modes only for
        // visible-to-hidden, e.g. VISIBLE then GONE with mode 1 returns null.
        if (mode == 1 ? wasVisible || !visible : !wasVisible || visible) {
            return null;
        }
        final boolean removed = end == null;
        final View view = removed ? start.view : end.view;
        // A removed view lives in the overlay during the fade, so it is left VISIBLE; otherwise
        // the captured end visibility is put back when the animation ends.
        final int endVisibility = removed ? View.VISIBLE : (Integer) end.values.get(VISIBILITY);
        if (mode == 1) {
            // Starts at alpha 0 so the view does not flash fully opaque before its animator
            // begins.
            ViewUtils.translationAlphaProperty.set(view, 0f);
        } else if (removed) {
            // 只把被移除的最上层视图放进场景根的 overlay
            if (view.getParent() != null) {
                return null;
            }
            sceneRoot.getOverlay().add(view);
        } else {
            // The change has already hidden the view; it is shown again so the fade-out can be
            // seen, and the end listener hides it afterwards.
            setVisibility(view, View.VISIBLE);
        }
        Animator animator = ObjectAnimator.ofFloat(view, ViewUtils.translationAlphaProperty, mode == 1 ? 0 : 1, mode == 1 ? 1 : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha returns to 1 whatever the mode, so a later show starts opaque.
                ViewUtils.translationAlphaProperty.set(view, 1f);
                if (removed) {
                    sceneRoot.getOverlay().remove(view);
                } else {
                    setVisibility(view, endVisibility);
                }
            }
        });
        return animator;
    }
}
