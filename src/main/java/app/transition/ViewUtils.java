/*
 * Picks a view helper for the running platform level once, when the class loads, and routes
 * setBounds through it. It also defines a float property for translation alpha.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {

    /**
     * Chosen from levels 29, 23 and 22 or below, checking the highest level first.
     */
    public static final ViewUtilsBase IMPL;

    public static void setBounds(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static final ViewProperty translationAlphaProperty;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new ViewUtilsApi23();
        } else if (Build.VERSION.SDK_INT >= 22) {
            IMPL = new ViewUtilsApi22();
        } else {
            IMPL = new ViewUtilsBase();
        }
        translationAlphaProperty = new ViewProperty(Float.class, "translationAlpha", 5);
        new ViewProperty(Rect.class, "clipBounds", 6);
    }
}
