/*
 * Shows the progress dialog it was given. Android dialogs must be shown from the UI thread, so
 * this runnable must be run there.
 */
package service;

import android.app.ProgressDialog;

class LoginByFacebookShowProgress implements Runnable {
	final LoginByFacebookTask outer;
	private final ProgressDialog progressDialog;

	LoginByFacebookShowProgress(LoginByFacebookTask outer, ProgressDialog progressDialog) {
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		this.progressDialog.show();
	}
}
