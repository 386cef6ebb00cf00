package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the dialog after an unexpected booking failure. The worker thread reports that failure
 * through onError itself.
 */
class BookingError implements Runnable {
    final BookingTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    BookingError(BookingTask outer, Activity activity, ProgressDialog progressDialog) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
    }
}
