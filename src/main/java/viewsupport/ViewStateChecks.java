/*
 * Reports whether a view has been through layout since it was attached.
 */
package viewsupport;

import android.view.View;

public final class ViewStateChecks {
    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
