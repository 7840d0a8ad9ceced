/*
 * Callback pair a Transition fires when its run starts and when it ends.
 */
package app.transition;

public interface TransitionListener {
    void onTransitionStart(Transition transition);

    void onTransitionEnd(Transition transition);
}
