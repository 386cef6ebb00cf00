/*
 * Runnable that BookingTask posts to the UI thread once a reply has been parsed; it only closes
 * the progress dialog through CallService.dismiss, using the activity it was given.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class BookingDismiss implements Runnable {
    final BookingTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    BookingDismiss(BookingTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
