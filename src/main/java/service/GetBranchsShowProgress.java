/*
 * Posted by GetBranchsTask to the UI thread before the network call, so the progress dialog is
 * shown there whatever thread runs the task.
 */
package service;

import android.app.ProgressDialog;

class GetBranchsShowProgress implements Runnable {
  final GetBranchsTask parent;
  
  private final ProgressDialog progressDialog;
  
  GetBranchsShowProgress(GetBranchsTask parent, ProgressDialog progressDialog) {
    this.parent = parent;
    this.progressDialog = progressDialog;
  }
  
  public void run() {
    this.progressDialog.show();
  }
}
