package service;

import android.app.ProgressDialog;

/**
 * Shows the progress dialog. It is meant to be posted to the UI thread, where dialog calls belong.
 */
class CallService$41$1 implements Runnable {
  final CallService$41 parent;
  
  private final ProgressDialog progressDialog;
  
  CallService$41$1(CallService$41 parent, ProgressDialog progressDialog) {
    this.parent = parent;
    this.progressDialog = progressDialog;
  }
  
  public void run() {
    this.progressDialog.show();
  }
}
