/*
 * Runnable that ChangeUserProfileTask posts to the UI thread once a reply has been parsed,
 * whatever its status; it only closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//Success
class ChangeUserProfileDismiss implements Runnable {
    final ChangeUserProfileTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ChangeUserProfileDismiss(ChangeUserProfileTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
