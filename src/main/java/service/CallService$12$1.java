package service;

import android.app.ProgressDialog;

/**
 * Posted to the UI thread to show the dialog, which must not be touched from a worker thread.
 */
class CallService$12$1 implements Runnable {
    final BookingDetailTask outer;

    private final ProgressDialog progressDialog;

    CallService$12$1(BookingDetailTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();
    }
}
