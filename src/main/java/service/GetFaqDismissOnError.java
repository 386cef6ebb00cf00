/*
 * Posted by GetFaqTask to the UI thread when parsing the reply, or a callback made after parsing,
 * throws; it only closes the progress dialog, and the task then calls onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFaqDismissOnError implements Runnable {
    final GetFaqTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFaqDismissOnError(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
