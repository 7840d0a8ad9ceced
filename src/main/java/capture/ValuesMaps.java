package capture;

import android.view.View;

import app.transition.TransitionValues;

import java.util.HashMap;

/** 按视图保存记录的 TransitionValues。 */
public class ValuesMaps extends HashMap<View, TransitionValues> {
}
