package service;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Dismisses the progress dialog through CallService.dismiss. Posted to the UI thread so the
 * dismiss runs after the queued show.
 */
class CallService$41$2 implements Runnable {
  final CallService$41 parent;
  
  private final Activity activity;
  
  private final ProgressDialog progressDialog;
  
  CallService$41$2(CallService$41 parent, Activity activity, ProgressDialog progressDialog) {
    this.parent = parent;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
