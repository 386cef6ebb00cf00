/*
 * Shows the progress dialog on the UI thread; GetFilterProductTask posts it as its first step,
 * before the request is built and sent.
 */
package service;

import android.app.ProgressDialog;

class GetFilterProductShowProgress implements Runnable {
    final GetFilterProductTask outer;
    private final ProgressDialog progressDialog;

    GetFilterProductShowProgress(final GetFilterProductTask outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();

    }
}
