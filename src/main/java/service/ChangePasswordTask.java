/*
 * Asks the backend to replace a user's password and reports the outcome to a CallBackService.
 * run() posts ChangePasswordShowProgress to the UI thread, sends cmd change_user_password with the
 * token and both passwords inside the JSON data parameter plus client_id, then parses the reply as
 * a JsonStatus. Each outcome posts a ChangePassword* runnable that closes the dialog; timeouts
 * report onServerError("timeout") from the UI thread, while other outcomes call the callback
 * directly.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ChangePasswordTask implements Runnable {
    private final Activity activity;
    private final CallBackService callback;
    private final String newPass;
    private final String oldPass;
    private final ProgressDialog progressDialog;
    private final String token_id;

    ChangePasswordTask(Activity activity, String tokenId, String oldPass, String newPass, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = tokenId;
        this.oldPass = oldPass;
        this.newPass = newPass;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    /**
     * Callbacks other than the timeout reports run on this method's thread, not on the UI thread.
     */
    public void run() {
        try {
            this.activity.runOnUiThread(new ChangePasswordShowProgress(this, this.progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            // A null token or password is left out of data, since JSONObject.put removes a key
            // given null.
            data.put("token_id", this.token_id);
            data.put("old_password", this.oldPass);
            data.put("new_password", this.newPass);
            param.add(new BasicNameValuePair("cmd", "change_user_password"));
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                this.activity.runOnUiThread(new ChangePasswordDismiss(this, this.activity, this.progressDialog));
                // Status 1 is success, and onSuccess gets the raw reply text; any other status
                // hands the parsed JsonStatus to onServerError.
                if (json.status == 1) {
                    this.callback.onSuccess(result);
                    return;
                } else {
                    this.callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new ChangePasswordDismissOnError(this, this.activity, this.progressDialog));
                this.callback.onError("Error apiShareComplete = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new ChangePasswordTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new ChangePasswordSocketTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new ChangePasswordError(this, this.activity, this.progressDialog));
            this.callback.onError("Error apiShareComplete = " + e.getMessage());
        }
    }
}
