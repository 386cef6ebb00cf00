package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Handles a timeout on the UI thread. It dismisses the dialog, then reports
 * onServerError("timeout") to the callback in that order.
 */
class CallService$41$5 implements Runnable {
  final CallService$41 parent;
  
  private final Activity activity;
  
  private final ProgressDialog progressDialog;
  
  private final CallBackService callback;
  
  CallService$41$5(CallService$41 parent, Activity activity, ProgressDialog progressDialog, CallBackService callback) {
    this.parent = parent;
    this.activity = activity;
    this.progressDialog = progressDialog;
    this.callback = callback;
  }
  
  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
    this.callback.onServerError("timeout");
  }
}
