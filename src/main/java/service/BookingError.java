/*
 * Posted to the UI thread by BookingTask for any failure other than a timeout before a reply is
 * parsed; it closes the progress dialog, and the task reports onError itself.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class BookingError implements Runnable {
    final BookingTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    BookingError(BookingTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
