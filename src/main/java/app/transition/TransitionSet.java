/*
 * Groups child transitions and forwards most settings to them: duration, interpolator, path
 * motion, propagation, targets, pause and resume. The flags field remembers which settings were
 * applied to the set (bit 1 interpolator, 2 start notified, 4 path motion, 8 propagation), so
 * addTransition can replay them on children added later. On start, the children either all run at
 * once or are chained so that each begins after the previous one ends. Cloning copies every child
 * and points its parent at the new set.
 */
package app.transition;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import capture.ValuesMaps;
import motion.PathMotionSpec;
import propagation.PropagationSpec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 包含多个子过渡的过渡集合，子过渡可同时执行，也可依次执行
 */
public class TransitionSet extends Transition {

    /**
     * List order is the run order when playTogether is false.
     */
    public ArrayList<Transition> transitions = new ArrayList<>();
    public boolean playTogether = true;
    public int flags = 0;
    public boolean started = false;
    /**
     * Set by start to the number of children, alongside the shared listener attached to each
     * child.
     */
    public int transitionCount;

    /*
     * 设置插值器
     */
    @Override
    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        // Bit 1 marks that an interpolator was set, so addTransition also gives it to children
        // added later.
        this.flags = 1 | this.flags;
        if (this.transitions != null) {
            int size = this.transitions.size();
            for (int i = 0; i < size; i++) {
                this.transitions.get(i).setInterpolator(timeInterpolator);
            }
        }
        this.interpolator = timeInterpolator;
    }

    @Override
    public final void setPathMotion(PathMotionSpec pathMotion) {
        super.setPathMotion(pathMotion);
        // Bit 4 records that a path motion was set, so it is also applied to children added later.
        this.flags = 4 | this.flags;
        if (this.transitions != null) {
            for (int i = 0; i < this.transitions.size(); i++) {
                this.transitions.get(i).setPathMotion(pathMotion);
            }
        }
    }

    @Override
    public final void setPropagation(PropagationSpec propagation) {
        this.propagation = propagation;
        // Bit 8 records that a propagation was set, so it is also applied to children added later.
        this.flags |= 8;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            this.transitions.get(i).setPropagation(propagation);
        }
    }

    @Override
    public final void notifyStart() {
        // Bit 2 means start was already announced, so addTransition notifies any child added
        // afterwards at once.
        this.flags |= 2;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            this.transitions.get(i).notifyStart();
        }
    }

    @Override
    public final String describe(String str) {
        String describe = super.describe(str);
        for (int i = 0; i < this.transitions.size(); i++) {
            // Each child is described on its own line, indented two spaces more than its set, so
            // nested sets print as a tree.
            describe = describe + "\n" + this.transitions.get(i).describe(str + "  ");
        }
        return describe;
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // The delay is only stored on the set; createAnimators later adds it to the children's own
        // delays.
        this.startDelay = startDelay;
    }

    /**
     * 添加动画
     */
    public final void addTransition(Transition transition) {
        this.transitions.add(transition);
        transition.parent = this;
        long duration = this.duration;
        // A negative duration on the set is not pushed down, so the child keeps its own duration.
        if (duration >= 0) {
            transition.setDuration(duration);
        }
        // Replaying the recorded settings makes adding a child after setInterpolator,
        // setPathMotion or setPropagation give the same result as adding it before.
        if ((this.flags & 1) != 0) {
            transition.setInterpolator(this.interpolator);
        }
        if ((this.flags & 2) != 0) {
            transition.notifyStart();
        }
        if ((this.flags & 4) != 0) {
            transition.setPathMotion(this.pathMotion);
        }
        if ((this.flags & 8) != 0) {
            transition.setPropagation(this.propagation);
        }
    }

    @Override
    public final void pauseTarget(View view) {
        super.pauseTarget(view);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            this.transitions.get(i).pauseTarget(view);
        }
    }

    @Override
    public final void resumeTransition(ViewGroup viewGroup) {
        super.resumeTransition(viewGroup);
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            this.transitions.get(i).resumeTransition(viewGroup);
        }
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
        if (duration >= 0) {
            if (this.transitions != null) {
                int size = this.transitions.size();
                for (int i = 0; i < size; i++) {
                    this.transitions.get(i).setDuration(duration);
                }
            }
        }
    }

    @Override
    public final void addListener(TransitionListener transitionListener) {
        super.addListener(transitionListener);
    }

    @Override
    public final void removeListener(TransitionListener transitionListener) {
        super.removeListener(transitionListener);
    }

    @Override
    public final void addTarget(View view) {
        // The view is added to every child as well as to the set, because value capture checks the
        // set first and then each child.
        for (int i = 0; i < this.transitions.size(); i++) {
            this.transitions.get(i).addTarget(view);
        }
        this.targets.add(view);
    }

    @Override
    public final void removeTarget(View view) {
        for (int i = 0; i < this.transitions.size(); i++) {
            this.transitions.get(i).removeTarget(view);
        }
        this.targets.remove(view);
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        // If the set itself does not accept the view, no child captures values for it.
        if (isValidTarget(transitionValues.view)) {
            Iterator<Transition> it = this.transitions.iterator();
            while (it.hasNext()) {
                Transition transition = it.next();
                if (transition.isValidTarget(transitionValues.view)) {
                    transition.captureStartValues(transitionValues);
                    // Each child that captured values for this view is recorded in the view's
                    // targetedTransitions list.
                    transitionValues.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void captureValues(TransitionValues transitionValues) {
        // Unlike start and end capture, this runs on every child with no target check.
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            this.transitions.get(i).captureValues(transitionValues);
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        if (isValidTarget(transitionValues.view)) {
            Iterator<Transition> it = this.transitions.iterator();
            while (it.hasNext()) {
                Transition transition = it.next();
                if (transition.isValidTarget(transitionValues.view)) {
                    transition.captureEndValues(transitionValues);
                    transitionValues.targetedTransitions.add(transition);
                }
            }
        }
    }

    @Override
    public final void start() {
        // With no children, the listeners are started and the set ends at once, so anyone waiting
        // still sees an end.
        if (this.transitions.isEmpty()) {
            startListeners();
            onEnd();
            return;
        }
        TransitionSetListener transitionSetListener = new TransitionSetListener();
        transitionSetListener.transitionSet = this;
        Iterator<Transition> it = this.transitions.iterator();
        while (it.hasNext()) {
            it.next().addListener(transitionSetListener);
        }
        // The counter equals the child count before any child starts.
        this.transitionCount = this.transitions.size();
        if (this.playTogether) {
            Iterator<Transition> it2 = this.transitions.iterator();
            while (it2.hasNext()) {
                it2.next().start();
            }
            return;
        }
        // 依次执行：前一个过渡结束后再启动下一个
        for (int i = 1; i < this.transitions.size(); i++) {
            Transition transition = this.transitions.get(i - 1);
            Transition transition2 = this.transitions.get(i);
            // Example with children A, B, C: A gets an end action carrying B, and B gets one
            // carrying C, while C gets none.
            transition.addListener(new TransitionEndAction(this, 2, transition2));
        }
        // Only the first child is started here; each later one waits on the end action attached to
        // its predecessor.
        Transition transition3 = this.transitions.get(0);
        if (transition3 != null) {
            transition3.start();
        }
    }

    @Override
    public final void createAnimators(ViewGroup viewGroup, ValuesMaps transitionValuesMaps, ValuesMaps transitionValuesMaps2, ArrayList arrayList, ArrayList arrayList2) {
        long delay = this.startDelay;
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            Transition transition = this.transitions.get(i);
            // Example: with a set delay of 100, a child whose delay is 50 gets 150 and a child
            // with no delay gets 100. When running in sequence, only index 0 gets the set's delay,
            // because later children already wait for their predecessor.
            if (delay > 0 && (this.playTogether || i == 0)) {
                long delay2 = transition.startDelay;
                if (delay2 > 0) {
                    transition.setStartDelay(delay2 + delay);
                } else {
                    transition.setStartDelay(delay);
                }
            }
            transition.createAnimators(viewGroup, transitionValuesMaps, transitionValuesMaps2, arrayList, arrayList2);
        }
    }

    @Override
    public final Transition clone() {
        // super.clone copies the fields, so the clone needs a fresh list here or it would share
        // and change the original's children.
        TransitionSet transitionSet = (TransitionSet) super.clone();
        transitionSet.transitions = new ArrayList<>();
        int size = this.transitions.size();
        for (int i = 0; i < size; i++) {
            Transition clone = this.transitions.get(i).clone();
            transitionSet.transitions.add(clone);
            // Pointing each copy's parent at the new set keeps the copies tied to the clone rather
            // than to the original set.
            clone.parent = transitionSet;
        }
        return transitionSet;
    }
}
