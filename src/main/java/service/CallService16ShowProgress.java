package service;

import android.app.ProgressDialog;

/**
 * Shows the progress dialog. The caller must run it on the UI thread.
 */
class CallService16ShowProgress implements Runnable {
    final GetFilterProductTask outer;
    private final ProgressDialog progressDialog;

    CallService16ShowProgress(final GetFilterProductTask outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();
    }
}
