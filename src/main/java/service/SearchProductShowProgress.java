/*
 * Runnable that SearchProductTask posts to the UI thread as its first step, because the dialog has
 * to be shown from that thread.
 */
package service;

import android.app.ProgressDialog;

class SearchProductShowProgress implements Runnable {
  final SearchProductTask outer;
  private final ProgressDialog progressDialog;

  SearchProductShowProgress(SearchProductTask outer, ProgressDialog progressDialog) {
    this.outer = outer;
    this.progressDialog = progressDialog;
  }

  public void run() {
    this.progressDialog.show();
  }
}
