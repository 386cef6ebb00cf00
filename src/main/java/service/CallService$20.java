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

/**
 * Worker-thread body of the change_user_password request. It shows the dialog, posts the command
 * to services_v2 and routes the reply to the callback.
 */
class CallService$20 implements Runnable {
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ String val$newPass;
    private final /* synthetic */ String val$oldPass;
    private final /* synthetic */ ProgressDialog val$progressDialog;
    private final /* synthetic */ String val$token_id;

    CallService$20(Activity activity, String tokenId, String oldPass, String newPass, CallBackService callBackService, ProgressDialog progressDialog) {
        this.val$activity = activity;
        this.val$token_id = tokenId;
        this.val$oldPass = oldPass;
        this.val$newPass = newPass;
        this.val$callback = callBackService;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        try {
            // Dialog show and dismiss are posted to the UI thread rather than called from this
            // worker thread.
            this.val$activity.runOnUiThread(new CallService$20$1(this, this.val$progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("token_id", this.val$token_id);
            data.put("old_password", this.val$oldPass);
            data.put("new_password", this.val$newPass);
            param.add(new BasicNameValuePair("cmd", "change_user_password"));
            // The three values travel as one JSON string in the "data" form field, holding
            // token_id, old_password and new_password.
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.val$activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is only posted, so onSuccess or onServerError below may run on this
                // worker thread before the dialog has closed.
                this.val$activity.runOnUiThread(new CallService$20$2(this, this.val$activity, this.val$progressDialog));
                // Only status 1 counts as success. Any other value goes to onServerError with the
                // parsed object.
                if (json.status == 1) {
                    this.val$callback.onSuccess(result);
                    return;
                } else {
                    this.val$callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.val$activity.runOnUiThread(new CallService$20$3(this, this.val$activity, this.val$progressDialog));
                this.val$callback.onError("Error apiShareComplete = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$20$4(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$20$5(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$20$6(this, this.val$activity, this.val$progressDialog));
            this.val$callback.onError("Error apiShareComplete = " + e.getMessage());
        }
    }
}
