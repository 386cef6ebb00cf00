/*
 * Runnable holding an InitialTask and a progress dialog. run() calls show(), so it must run on the
 * UI thread.
 */
package service;

import android.app.ProgressDialog;

class InitialShowProgress implements Runnable {
    final InitialTask outer;
    private final ProgressDialog progressDialog;

    InitialShowProgress(InitialTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
