/*
 * Bridges a pending scene change to the first frame that draws it. It is registered on sceneRoot
 * as both a pre-draw and an attach-state listener. Before the first draw it plays the transition's
 * end phase and adds the transition to the root's running list. If the root leaves the window
 * first, it drops the pending entry and resumes the paused transitions instead.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/** 在场景变化后的首次绘制前播放过渡；场景根被移出窗口时放弃。 */
public final class SceneAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public Transition transition;
    public ViewGroup sceneRoot;

    private void unregister() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    private static void resume(ViewGroup sceneRoot, ArrayList<Transition> running) {
        if (running != null) {
            for (Transition transition : running) {
                transition.resumeTransition(sceneRoot);
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        // Removes both listeners first, so whichever callback comes first runs at most once.
        unregister();
        // If the root is no longer pending, there is nothing to play and drawing simply goes
        // ahead.
        if (!TransitionManager.pendingScenes.remove(sceneRoot)) {
            return true;
        }
        final ArrayList<Transition> running = TransitionManager.getRunningTransitions().computeIfAbsent(sceneRoot, k -> new ArrayList<>());
        // Snapshot taken before adding, so only transitions that were already running are resumed.
        ArrayList<Transition> previous = new ArrayList<>(running);
        running.add(transition);
        transition.addListener(new TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Drops the transition from the root's running list once it ends.
                running.remove(transition);
                transition.removeListener(this);
            }
        });
        resume(sceneRoot, previous);
        // Captures end values and starts the animators; the start values must already be held from
        // an earlier playTransition(sceneRoot, true).
        transition.playTransition(sceneRoot, false);
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        unregister();
        TransitionManager.pendingScenes.remove(sceneRoot);
        resume(sceneRoot, TransitionManager.getRunningTransitions().get(sceneRoot));
    }
}
