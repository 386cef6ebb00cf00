package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Posted by the catch-all failure path; only the dialog is handled here, onError is called
 * elsewhere.
 */
class CallService$24$6 implements Runnable {
  final CallService$24 outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  CallService$24$6(CallService$24 outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
