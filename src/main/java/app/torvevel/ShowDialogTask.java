/*
 * Creates a non-cancelable age dialog on the UI thread, keeps it on the provider and attaches the
 * dismiss handler.
 */
package app.torvevel;

import android.app.Activity;

import com.common.common.managers.ShowAgeCallBack;

import app.agedialog.AgeDialog;

class ShowDialogTask implements Runnable {

    final AgeProviderImpl provider;
    final Activity activity;
    final ShowAgeCallBack callback;

    ShowDialogTask(AgeProviderImpl provider, Activity activity, ShowAgeCallBack callback) {
        this.provider = provider;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider.ageDialog = new AgeDialog(activity);
        provider.ageDialog.setCancelable(false);
        provider.ageDialog.show();
        // Attaching this after show() still catches the close, which comes from the delayed
        // dismiss after a click.
        provider.ageDialog.setOnDismissListener(new DismissHandler(this));
    }
}
