package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog for CallService$20. It is posted because ProgressDialog must be shown on the UI
 * thread.
 */
class CallService$20$1 implements Runnable {
    final CallService$20 outer;
    private final ProgressDialog progressDialog;

    CallService$20$1(final CallService$20 outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();

    }
}
