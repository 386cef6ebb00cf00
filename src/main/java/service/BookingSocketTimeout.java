package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Read timeout on the booking request. The dialog is dismissed before onServerError receives
 * "timeout", both on the UI thread.
 */
class BookingSocketTimeout implements Runnable {
    final BookingTask outer;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    BookingSocketTimeout(BookingTask outer, Activity activity, ProgressDialog progressDialog, CallBackService callBackService) {
        this.outer = outer;
        this.val$activity = activity;
        this.val$progressDialog = progressDialog;
        this.val$callback = callBackService;
    }

    public void run() {
        CallService.dismiss(this.val$activity, this.val$progressDialog);
        this.val$callback.onServerError("timeout");
    }
}
