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
 * Fetches the FAQ with the get_faq command. It follows the same dialog and callback flow as the
 * other services_v2 calls.
 */
class CallService$21 implements Runnable {
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;
    private final /* synthetic */ String val$token_id;

    CallService$21(Activity activity, String tokenId, CallBackService callBackService, ProgressDialog progressDialog) {
        this.val$activity = activity;
        this.val$token_id = tokenId;
        this.val$callback = callBackService;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        try {
            this.val$activity.runOnUiThread(new CallService$21$1(this, this.val$progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            // Only the token is sent, so data is a one-key object such as {"token_id":"t"}.
            data.put("token_id", this.val$token_id);
            param.add(new BasicNameValuePair("cmd", "get_faq"));
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.val$activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is posted before the status check, so the dialog closes for both
                // success and server error.
                this.val$activity.runOnUiThread(new CallService$21$2(this, this.val$activity, this.val$progressDialog));
                // Status 1 means success. The raw reply string, not the parsed object, goes to
                // onSuccess.
                if (json.status == 1) {
                    this.val$callback.onSuccess(result);
                    return;
                } else {
                    this.val$callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.val$activity.runOnUiThread(new CallService$21$3(this, this.val$activity, this.val$progressDialog));
                this.val$callback.onError("Error apiGetFAQ2 = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$21$4(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$21$5(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$21$6(this, this.val$activity, this.val$progressDialog));
            this.val$callback.onError("Error apiGetFAQ2 = " + e.getMessage());
        }
    }
}
