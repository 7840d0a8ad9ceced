/*
 * Record filled by a transition's capture, keyed by strings such as "bounds:bounds", and tagged
 * with the transitions that captured it.
 */
package app.transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/** 一个视图在场景变化前或后被记录的值。 */
public final class TransitionValues {
    public final View view;
    public final ArrayList<Transition> targetedTransitions = new ArrayList<>();
    public final HashMap<String, Object> values = new HashMap<>();

    public TransitionValues(View view) {
        this.view = view;
    }
}
