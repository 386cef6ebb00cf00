/*
 * Posted by GetBranchsTask to the UI thread on SocketTimeoutException; it closes the progress
 * dialog, then calls onServerError with "timeout", so this report reaches the callback on the UI
 * thread.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetBranchsSocketTimeout implements Runnable {
  final GetBranchsTask parent;
  
  private final Activity activity;
  
  private final ProgressDialog progressDialog;
  
  private final CallBackService callback;
  
  GetBranchsSocketTimeout(GetBranchsTask parent, Activity activity, ProgressDialog progressDialog, CallBackService callback) {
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
