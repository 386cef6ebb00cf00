package service;

import android.app.ProgressDialog;

/**
 * Runnable tied to a LoginTask whose run only shows the held progress dialog, so it must execute
 * on the UI thread.
 */
class LoginShowProgress implements Runnable {
    final LoginTask outer;
    private final ProgressDialog progressDialog;

    LoginShowProgress(LoginTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
