/*
 * Handles the buttons of the privacy dialog, depending on mode. Mode 0 dismisses the dialog and
 * asks for confirmation in a new one whose buttons reuse PrivacyButtonListener with modes 0 and 1.
 * Any other mode stores consent and tells the activity to continue.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.youxuanbaohe.yxbha.MainActivity;

public final class PrivacyDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final int mode;

    public PrivacyDialogClickListener(final MainActivity activity, final AlertDialog dialog, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            // 不同意：再次确认是否退出
            case 0: {
                final MainActivity mainActivity = this.activity;
                final AlertDialog dialog = this.dialog;
                dialog.dismiss();
                // The confirmation dialog cannot be cancelled, so the user must either view the
                // terms again or exit.
                new AlertDialog.Builder(mainActivity).setTitle("提示").setMessage("若您不同意用户协议与隐私政策，将无法使用优选宝盒的相关服务。确定要退出吗？").setCancelable(false).setPositiveButton("再次查看", new PrivacyButtonListener(mainActivity, 0)).setNegativeButton("仍不同意并退出", new PrivacyButtonListener(mainActivity, 1)).show();
                return;
            }
            // 同意：记录同意状态并继续
            default: {
                final MainActivity mainActivity = this.activity;
                final AlertDialog dialog = this.dialog;
                // apply writes in the background; the value 1 under this key is what records
                // consent.
                mainActivity.getSharedPreferences("youxuanbaohe_prefs", Context.MODE_PRIVATE).edit().putInt("user_agreed_privacy", 1).apply();
                dialog.dismiss();
                // Runs after the dialog is dismissed, so the activity continues with no privacy
                // dialog left on screen.
                mainActivity.onPrivacyAccepted();
                return;
            }
        }
    }
}
