/*
 * Adds per-view start delays; captureValues records what getStartDelay later reads for each pair
 * of records.
 */
package propagation;

import android.view.ViewGroup;

import app.transition.Transition;
import app.transition.TransitionValues;

/** 为各视图的动画计算额外的开始延迟。 */
public interface PropagationSpec {
    void captureValues(TransitionValues values);

    long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues start, TransitionValues end);
}
