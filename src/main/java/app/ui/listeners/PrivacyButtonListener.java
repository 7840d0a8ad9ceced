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
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0: {
                final MainActivity mainActivity = this.activity;
                mainActivity.showPrivacyDialog();
                return;
            }
            default: {
                final MainActivity mainActivity2 = this.activity;
                mainActivity2.finishAffinity();
                System.exit(0);
                return;
            }
        }
    }
}
