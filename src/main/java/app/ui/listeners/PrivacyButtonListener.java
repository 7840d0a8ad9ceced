/*
 * Handles the two buttons of the confirm-exit dialog: mode 0 reopens the privacy dialog, and any
 * other mode closes the app's activities and ends the process.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.youxuanbaohe.yxbha.MainActivity;

public final class PrivacyButtonListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public PrivacyButtonListener(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            case 0: {
                this.activity.showPrivacyDialog();
                return;
            }
            default: {
                // finishAffinity closes the activities in this task, and System.exit then stops
                // the whole process.
                this.activity.finishAffinity();
                System.exit(0);
                return;
            }
        }
    }
}
