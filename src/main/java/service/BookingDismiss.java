package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog once the booking reply has been parsed, whatever its status. The callback
 * runs separately afterwards.
 */
class BookingDismiss implements Runnable {
    final BookingTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    BookingDismiss(BookingTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
