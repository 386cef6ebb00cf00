/*
 * Runnable that GetProductsShelfTask posts before its request. It calls show() on the progress
 * dialog from the UI thread.
 */
package service;

import android.app.ProgressDialog;

//start proogress
class GetProductsShelfShowProgress implements Runnable {
    final GetProductsShelfTask outer;
    private final ProgressDialog progressDialog;

    GetProductsShelfShowProgress(GetProductsShelfTask outer, ProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.progressDialog.show();
    }
}
