/*
 * Chains the members of a sequential set: when the current transition ends, the next one starts
 * and this listener unhooks itself.
 */
package app.transition;

/** 依次执行的集合中，前一个过渡结束后启动下一个。 */
public final class TransitionEndAction implements TransitionListener {
    public final TransitionSet transitionSet;
    public final int mode;
    public final Transition next;

    public TransitionEndAction(TransitionSet transitionSet, int mode, Transition next) {
        this.transitionSet = transitionSet;
        this.mode = mode;
        this.next = next;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // next.start() runs only the animators next has already created; with none it reports its
        // own end at once.
        next.start();
        transition.removeListener(this);
    }
}
