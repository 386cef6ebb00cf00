/*
 * Runnable that holds a SearchPromotionTask and shows the given progress dialog. It has to run on
 * the UI thread, where dialogs must be shown.
 */
package service;

import android.app.ProgressDialog;

class SearchPromotionShowProgress implements Runnable {
  final SearchPromotionTask outer;
  private final ProgressDialog progressDialog;

  SearchPromotionShowProgress(SearchPromotionTask outer, ProgressDialog progressDialog) {
    this.outer = outer;
    this.progressDialog = progressDialog;
  }

  public void run() {
    this.progressDialog.show();
  }
}
