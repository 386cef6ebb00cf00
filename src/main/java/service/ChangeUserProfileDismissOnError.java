/*
 * Runnable that ChangeUserProfileTask posts to the UI thread when the reply cannot be parsed or a
 * callback throws; it only closes the dialog, and the task calls onError itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Error
class ChangeUserProfileDismissOnError implements Runnable {
    final ChangeUserProfileTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ChangeUserProfileDismissOnError(ChangeUserProfileTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
