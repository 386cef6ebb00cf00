/*
 * Posted by ChangeUserProfileTask for a failure other than a timeout before a reply is parsed; it
 * closes the progress dialog on the UI thread, and the task reports onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

//exception error
class ChangeUserProfileError implements Runnable {
    final ChangeUserProfileTask outer;
    private final Activity ac;
    private final ProgressDialog progressDialog;

    ChangeUserProfileError(ChangeUserProfileTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.ac = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.ac, this.progressDialog);
    }
}
