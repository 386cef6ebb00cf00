package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog for ChangePasswordTask. It is posted because ProgressDialog must be shown on the UI
 * thread.
 */
class ChangePasswordShowProgress implements Runnable {
    final ChangePasswordTask outer;
    private final ProgressDialog progressDialog;

    ChangePasswordShowProgress(final ChangePasswordTask outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();

    }
}
