package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Catch-all failure path; this only handles the dialog, and onError is called from the worker
 * thread.
 */
class CallService$26$6 implements Runnable {
  final CallService$26 outer;
  private final Activity activity;
  private final ProgressDialog progressDialog;

  CallService$26$6(CallService$26 outer, Activity activity, ProgressDialog progressDialog) {
    this.outer = outer;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
