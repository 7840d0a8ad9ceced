/*
 * Sets a view's four edges one by one with the public setters.
 */
package app.transition;

import android.view.View;

public class ViewUtilsBase {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
