package service;

import android.app.ProgressDialog;

/**
 * Shows the dialog on the UI thread, because it is posted with runOnUiThread from the worker.
 */
class CallService$28$1 implements Runnable {
  final CallService$28 outer;
  private final ProgressDialog progressDialog;

  CallService$28$1(CallService$28 outer, ProgressDialog progressDialog) {
    this.outer = outer;
    this.progressDialog = progressDialog;
  }

  public void run() {
    this.progressDialog.show();
  }
}
