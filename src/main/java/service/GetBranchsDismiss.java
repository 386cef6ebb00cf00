/*
 * Posted by GetBranchsTask to the UI thread once the branches reply has been parsed, before the
 * task calls its callback; it only closes the progress dialog through CallService.dismiss.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

class GetBranchsDismiss implements Runnable {
  final GetBranchsTask parent;
  
  private final Activity activity;
  
  private final ProgressDialog progressDialog;
  
  GetBranchsDismiss(GetBranchsTask parent, Activity activity, ProgressDialog progressDialog) {
    this.parent = parent;
    this.activity = activity;
    this.progressDialog = progressDialog;
  }
  
  public void run() {
    CallService.dismiss(this.activity, this.progressDialog);
  }
}
