/*
 * Posted by SendCsiTask before the request is built, so that the progress dialog is shown from the
 * UI thread.
 */
package service;

import android.app.ProgressDialog;

class SendCsiShowProgress implements Runnable {
	final SendCsiTask outer;
	private final ProgressDialog progressDialog;

	SendCsiShowProgress(SendCsiTask outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
