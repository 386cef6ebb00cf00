/*
 * Runnable that BookingTask posts to the UI thread when the reply cannot be parsed or a callback
 * throws; it only closes the progress dialog, while the task itself calls onError.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class BookingDismissOnError implements Runnable {
    final BookingTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    BookingDismissOnError(BookingTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.activity, this.progressDialog);
    }
}
