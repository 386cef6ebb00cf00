/*
 * When run, it calls CallService.dismiss first and only then calls onServerError with the plain
 * string "timeout". The callback therefore runs after dismiss returns, on whichever thread runs
 * this Runnable.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

/*
    Dismisses the progress dialog and reports a timeout on the UI thread.
 */
class ListNewsTimeout implements Runnable {
    final ListNewsTask outer;
    private final Activity activity;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    ListNewsTimeout(ListNewsTask outer, Activity activity, ProgressDialog progressDialog, CallBackService cb) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.cb = cb;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
        this.cb.onServerError("timeout");
    }
}
