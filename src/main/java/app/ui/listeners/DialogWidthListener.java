/*
 * Widens a dialog to 88% of the screen width when it is shown, keeping its height wrapped to its
 * content. Example: on a 1080-pixel-wide screen, 1080 × 0.88 = 950.4, which the int cast truncates
 * to 950.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.youxuanbaohe.yxbha.MainActivity;

public final class DialogWidthListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogWidthListener(final MainActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // When the dialog has no window, its size is left unchanged.
        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().setLayout((int) (this.activity.getResources().getDisplayMetrics().widthPixels * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
