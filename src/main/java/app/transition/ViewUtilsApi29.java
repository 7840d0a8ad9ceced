/*
 * Sets all four edges of a view in one call, available from API 29.
 */
package app.transition;

import android.view.View;

public class ViewUtilsApi29 extends ViewUtilsApi23 {
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
