/*
 * Base of every transition, which plays a scene change in two calls to playTransition. The first
 * call records start values for every valid target in the scene root's tree. The second call
 * records end values, pairs the two sets by view and asks createAnimator for one animator per
 * pair. start then applies duration, delay and interpolator, and counts finished animators to
 * report the end to listeners. Subclasses supply the captures and createAnimator, while an
 * optional propagation adds per-view values and start delays.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import capture.ValuesMaps;
import motion.PathMotionSpec;
import propagation.PropagationSpec;

import java.util.ArrayList;

/**
 * 过渡的基类：记录场景变化前后的值，为变化的视图创建并运行动画。
 */
public abstract class Transition implements Cloneable {
    /**
     * -1 means unset, so start leaves each animator's own duration.
     */
    public long duration = -1;
    /**
     * -1 means unset; otherwise start adds it on top of any propagation delay.
     */
    public long startDelay = -1;
    public TimeInterpolator interpolator;
    public PathMotionSpec pathMotion;
    public PropagationSpec propagation;
    public TransitionSet parent;
    public ArrayList<View> targets = new ArrayList<>();
    public ArrayList<TransitionListener> listeners = new ArrayList<>();
    public ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Held between the start and end calls of playTransition; clone clears it.
     */
    public ValuesMaps startValues;
    /**
     * Animators of the current run that have not yet ended; onEnd fires when it reaches 0.
     */
    public int pending;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setPathMotion(PathMotionSpec pathMotion) {
        this.pathMotion = pathMotion;
    }

    public void setPropagation(PropagationSpec propagation) {
        this.propagation = propagation;
    }

    public void addListener(TransitionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TransitionListener listener) {
        listeners.remove(listener);
    }

    public void addTarget(View view) {
        targets.add(view);
    }

    public void removeTarget(View view) {
        targets.remove(view);
    }

    public boolean isValidTarget(View view) {
        // An empty target list makes every view in the tree a target.
        return targets.isEmpty() || targets.contains(view);
    }

    public abstract void captureStartValues(TransitionValues values);

    public abstract void captureEndValues(TransitionValues values);

    /** 为一对前后值创建动画，无需动画时返回 null；由具体的过渡实现。 */
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        return null;
    }

    /**
     * Lets the propagation add the values it needs for its delays, after the subclass capture has
     * run.
     */
    public void captureValues(TransitionValues values) {
        if (propagation != null) {
            propagation.captureValues(values);
        }
    }

    public void notifyStart() {
        tell(true);
    }

    public void startListeners() {
        tell(true);
    }

    public void onEnd() {
        tell(false);
    }

    private void tell(boolean start) {
        // Iterates over a copy, so a listener may remove itself during the callback, as
        // TransitionSetListener and TransitionEndAction do.
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            if (start) {
                listener.onTransitionStart(this);
            } else {
                listener.onTransitionEnd(this);
            }
        }
    }

    public void pauseTarget(View sceneRoot) {
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void resumeTransition(ViewGroup sceneRoot) {
        for (Animator animator : animators) {
            animator.resume();
        }
    }

    public String describe(String indent) {
        // E.g. duration 5 with nothing else set gives "FadeTransition: dur(5)".
        String text = indent + getClass().getSimpleName() + ":";
        if (duration != -1) {
            text += " dur(" + duration + ")";
        }
        if (startDelay != -1) {
            text += " dly(" + startDelay + ")";
        }
        if (interpolator != null) {
            text += " interp(" + interpolator + ")";
        }
        if (!targets.isEmpty()) {
            text += " tgts(" + targets + ")";
        }
        return text;
    }

    @Override
    public Transition clone() {
        try {
            // Shallow copy: settings and parent are shared, while the listener and target lists
            // are copied so edits on the clone do not reach the original.
            Transition clone = (Transition) super.clone();
            clone.listeners = new ArrayList<>(listeners);
            clone.targets = new ArrayList<>(targets);
            // A clone starts with no animators and no start values, ready for a run of its own.
            clone.animators = new ArrayList<>();
            clone.startValues = null;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 变化前（start 为 true）记录起始值；变化后记录结束值，配对后创建并启动动画。 */
    public void playTransition(ViewGroup sceneRoot, boolean start) {
        ValuesMaps values = new ValuesMaps();
        // The scene root itself is captured along with every descendant.
        capture(sceneRoot, start, values);
        if (start) {
            startValues = values;
            return;
        }
        ArrayList<TransitionValues> startList = new ArrayList<>();
        ArrayList<TransitionValues> endList = new ArrayList<>();
        // Views captured before the change are paired with their end record, or with null if they
        // are no longer in the tree.
        for (TransitionValues startValue : startValues.values()) {
            startList.add(startValue);
            endList.add(values.get(startValue.view));
        }
        // Views that appear only after the change are paired with a null start.
        for (TransitionValues endValue : values.values()) {
            if (!startValues.containsKey(endValue.view)) {
                startList.add(null);
                endList.add(endValue);
            }
        }
        createAnimators(sceneRoot, startValues, values, startList, endList);
        start();
    }

    /**
     * Walks depth first; a ViewGroup that is not a target is not recorded, but its children are
     * still visited.
     */
    private void capture(View view, boolean start, ValuesMaps maps) {
        if (isValidTarget(view)) {
            TransitionValues values = new TransitionValues(view);
            if (start) {
                captureStartValues(values);
            } else {
                captureEndValues(values);
            }
            // Marks the record as belonging to this transition, which createAnimators checks.
            values.targetedTransitions.add(this);
            captureValues(values);
            maps.put(view, values);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                capture(group.getChildAt(i), start, maps);
            }
        }
    }

    public void createAnimators(ViewGroup sceneRoot, ValuesMaps startMaps, ValuesMaps endMaps, ArrayList<TransitionValues> startList, ArrayList<TransitionValues> endList) {
        for (int i = 0; i < startList.size(); i++) {
            TransitionValues start = startList.get(i);
            TransitionValues end = endList.get(i);
            // Records not marked for this transition are treated as absent.
            if (start != null && !start.targetedTransitions.contains(this)) {
                start = null;
            }
            if (end != null && !end.targetedTransitions.contains(this)) {
                end = null;
            }
            // createAnimator is never called with two nulls.
            Animator animator = start == null && end == null ? null : createAnimator(sceneRoot, start, end);
            if (animator != null) {
                // The propagation delay is per view, and start later adds startDelay on top, e.g.
                // 30 + 100 = 130 ms.
                animator.setStartDelay(propagation == null ? 0 : propagation.getStartDelay(sceneRoot, this, start, end));
                animators.add(animator);
            }
        }
    }

    public void start() {
        startListeners();
        // Set before any animator starts, so each end decrements from the full count.
        pending = animators.size();
        // With no animators the end is reported at once, right after the start.
        if (pending == 0) {
            onEnd();
        }
        for (Animator animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (startDelay >= 0) {
                animator.setStartDelay(startDelay + animator.getStartDelay());
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The last animator to end reports the end of the transition.
                    if (--pending == 0) {
                        onEnd();
                    }
                }
            });
            animator.start();
        }
    }
}
