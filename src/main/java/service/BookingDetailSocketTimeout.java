/*
 * Runnable for a timed-out request: run() first closes the progress dialog through
 * CallService.dismiss, then reports the fixed string "timeout" to the CallBackService's
 * onServerError, so the dismiss call always precedes the error report.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class BookingDetailSocketTimeout implements Runnable {
    final BookingDetailTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;
    private final CallBackService callback;

    BookingDetailSocketTimeout(BookingDetailTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callback) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);
        callback.onServerError("timeout");
    }
}
