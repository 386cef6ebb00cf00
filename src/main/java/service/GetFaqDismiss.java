/*
 * Posted by GetFaqTask to the UI thread once the FAQ reply has been parsed, before the task calls
 * its callback; it only closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFaqDismiss implements Runnable {
    final GetFaqTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFaqDismiss(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
