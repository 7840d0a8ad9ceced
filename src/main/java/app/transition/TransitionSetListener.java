/*
 * Shared by a set's children, it turns many child starts into one start of the set and the last
 * child end into one end of the set.
 */
package app.transition;

/** 汇总子过渡的开始与结束，转告所属的 TransitionSet。 */
public final class TransitionSetListener implements TransitionListener {
    public TransitionSet transitionSet;

    @Override
    public void onTransitionStart(Transition transition) {
        if (!transitionSet.started) {
            transitionSet.startListeners();
            transitionSet.started = true;
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // transitionCount must hold the number of children still running; e.g. at 1, this end
        // finishes the set.
        if (--transitionSet.transitionCount == 0) {
            transitionSet.started = false;
            transitionSet.onEnd();
        }
        transition.removeListener(this);
    }
}
