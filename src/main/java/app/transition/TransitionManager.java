/*
 * Starts an animated transition on a laid-out container. The transition is cloned, any transitions
 * already running for that container are paused, and the clone records the container's current
 * state. The container's current scene is then exited and cleared, and a listener registered for
 * attach-state and pre-draw events takes the clone from there. The default transition is a
 * sequential set of a fade, a bounds change and another fade. State is shared through static
 * fields: a list of containers that already have a pending transition, and a per-thread, weakly
 * held map of running transitions keyed by container.
 */
package app.transition;

import android.view.ViewGroup;

import com.youxuanbaohe.yxbha.R;

import maps.CompactMap;
import viewsupport.ViewStateChecks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 管理在视图容器上延迟执行的 Transition 动画。
 */
public abstract class TransitionManager {

    /**
     * 默认的Transition
     */
    public static final AutoTransition sDefaultTransition;
    /**
     * Each thread gets its own map, held through a weak reference, so it can be collected and is
     * then rebuilt on demand by getRunningTransitions.
     */
    public static final ThreadLocal<WeakReference<CompactMap>> runningTransitions;
    /**
     * beginDelayedTransition skips any container already in this list, so a second call for the
     * same container does nothing while it stays listed.
     */
    public static final ArrayList<ViewGroup> pendingScenes;

    static {
        AutoTransition autoTransition = new AutoTransition();
        // The children run one after another rather than together, in the order they are added
        // below.
        autoTransition.playTogether = false;
        autoTransition.addTransition(new FadeTransition(2));
        autoTransition.addTransition(new BoundsTransition());
        autoTransition.addTransition(new FadeTransition(1));
        sDefaultTransition = autoTransition;
        runningTransitions = new ThreadLocal<>();
        pendingScenes = new ArrayList<>();
    }

    /**
     * 开始一个Transition
     *
     * @param sceneRoot  这个Transition的容器
     * @param transition 这个Transition变化的模式
     */
    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // Containers that are not yet laid out are ignored.
        if (!pendingScenes.contains(sceneRoot) && ViewStateChecks.isLaidOut(sceneRoot)) {
            pendingScenes.add(sceneRoot);
            if (transition == null) {
                transition = sDefaultTransition;
            }
            // Working on a clone keeps per-call state off the shared default instance and off the
            // caller's object.
            Transition transitionClone = transition.clone();

            ArrayList<Transition> runningTransitions = getRunningTransitions().getOrDefault(sceneRoot, null);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition running : runningTransitions) {
                    running.pauseTarget(sceneRoot);
                }
            }
            if (transitionClone != null) {
                // Playing the clone here happens before the current scene is exited and before any
                // pre-draw pass, so it sees the views as they are at the moment of the call.
                transitionClone.playTransition(sceneRoot, true);
            }

            Scene.exit(sceneRoot.getTag(R.id.transition_current_scene));
            sceneRoot.setTag(R.id.transition_current_scene, null);

            if (transitionClone != null) {
                SceneAttachListener sceneAttachListener = new SceneAttachListener();
                sceneAttachListener.transition = transitionClone;
                sceneAttachListener.sceneRoot = sceneRoot;
                sceneRoot.addOnAttachStateChangeListener(sceneAttachListener);
                sceneRoot.getViewTreeObserver().addOnPreDrawListener(sceneAttachListener);
            }
        }
    }

    /**
     * Returns the calling thread's map, creating and storing a new one when none exists yet or the
     * earlier one was collected.
     */
    public static CompactMap getRunningTransitions() {
        ThreadLocal<WeakReference<CompactMap>> threadLocal = runningTransitions;
        WeakReference<CompactMap> entry = threadLocal.get();
        if (entry != null) {
            CompactMap map = entry.get();
            if (map != null) {
                return map;
            }
        }
        CompactMap map = new CompactMap();
        threadLocal.set(new WeakReference<>(map));
        return map;
    }
}
