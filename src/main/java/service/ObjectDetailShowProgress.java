/*
 * Shows the progress dialog on the UI thread; ObjectDetailTask posts it as its first step, before
 * the request is built and sent.
 */
package service;

import android.app.ProgressDialog;

class ObjectDetailShowProgress implements Runnable {
    final ObjectDetailTask outer;
    private final ProgressDialog progressDialog;

    ObjectDetailShowProgress(final ObjectDetailTask outer, final ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        progressDialog.show();

    }
}
