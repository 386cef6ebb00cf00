/*
 * Posted by GetFaqTask to the UI thread when the request fails with a non-timeout exception before
 * a reply is parsed; it only closes the progress dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetFaqError implements Runnable {
    final GetFaqTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    GetFaqError(GetFaqTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
