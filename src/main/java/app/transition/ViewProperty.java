/*
 * Property adapter for animators. Mode 6 reads and writes the view's clip bounds. Every other mode
 * reads and writes transition alpha on API 29 and later, and plain alpha below that.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

/** 视图属性：mode 5 为过渡透明度（API 29 以下用 alpha），mode 6 为裁剪边界。 */
public final class ViewProperty<V> extends Property<View, V> {
    public final int mode;

    public ViewProperty(Class<V> type, String name, int mode) {
        super(type, name);
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(View view) {
        // The result is cast without a check, so V must be Rect for mode 6 and Float otherwise.
        Object value = mode == 6 ? view.getClipBounds() : Build.VERSION.SDK_INT >= 29 ? view.getTransitionAlpha() : view.getAlpha();
        return (V) value;
    }

    @Override
    public void set(View view, V value) {
        if (mode == 6) {
            view.setClipBounds((Rect) value);
        } else if (Build.VERSION.SDK_INT >= 29) {
            view.setTransitionAlpha((Float) value);
        } else {
            view.setAlpha((Float) value);
        }
    }
}
