/*
 * Runnable that, when run, hands its activity and progress dialog to CallService.dismiss and does
 * nothing else; a BookingDetailTask reference is kept alongside them.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class BookingDetailDismissOnError implements Runnable {
    final BookingDetailTask outer;
    private final Activity activity;
    private final ProgressDialog progressDialog;

    BookingDetailDismissOnError(BookingDetailTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        CallService.dismiss(activity, progressDialog);
    }
}
