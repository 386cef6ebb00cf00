package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the progress dialog through CallService.dismiss. Posted to the UI thread, so it runs
 * in order after the queued show.
 */
class CallService$41$3 implements Runnable {
  final CallService$41 parent;
  
  private final Activity activity;
  
  private final ProgressDialog progressDialog;
  
  CallService$41$3(CallService$41 parent, Activity activity, ProgressDialog progressDialog) {
    this.parent = parent;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
