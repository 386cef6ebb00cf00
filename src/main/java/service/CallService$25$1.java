package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog on the UI thread, because it is posted with runOnUiThread from the worker.
 */
class CallService$25$1 implements Runnable {
  final CallService$25 outer;
  private final ProgressDialog progressDialog;

  CallService$25$1(CallService$25 outer, ProgressDialog progressDialog) {
    this.outer = outer;
    this.progressDialog = progressDialog;
  }

  public void run() {
    this.progressDialog.show();
  }
}
