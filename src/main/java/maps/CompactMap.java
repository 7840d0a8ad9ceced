package maps;

import android.view.ViewGroup;

import app.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;

/** 场景根 → 其上正在运行的过渡。 */
public class CompactMap extends HashMap<ViewGroup, ArrayList<Transition>> {
}
