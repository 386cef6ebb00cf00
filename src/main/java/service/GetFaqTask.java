/*
 * Sends a get_faq command carrying only a token and routes the outcome to a CallBackService while
 * a progress dialog is shown. run() posts GetFaqShowProgress to the UI thread, sends the JSON body
 * as form pairs through HttpConnection.httpConnection and parses the reply with JsonStatus. Each
 * outcome posts one GetFaq* runnable to close the dialog; timeouts are reported from inside those
 * runnables, and all other outcomes directly from run().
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

class GetFaqTask implements Runnable {
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;
    private final String token_id;

    GetFaqTask(Activity activity, String tokenId, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = tokenId;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            this.activity.runOnUiThread(new GetFaqShowProgress(this, this.progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("token_id", this.token_id);
            param.add(new BasicNameValuePair("cmd", "get_faq"));
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            // Blocks until the reply arrives; the two timeout exceptions get their own catches
            // below, and anything else goes to the last catch.
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                this.activity.runOnUiThread(new GetFaqDismiss(this, this.activity, this.progressDialog));
                // Only status 1 is success: onSuccess gets the raw reply string, and any other
                // status passes the parsed JsonStatus to onServerError, both on the thread running
                // run().
                if (json.status == 1) {
                    this.callback.onSuccess(result);
                    return;
                } else {
                    this.callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new GetFaqDismissOnError(this, this.activity, this.progressDialog));
                this.callback.onError("Error apiGetFAQ2 = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // The timeout is reported inside the posted runnable, so it reaches the callback on
            // the UI thread, unlike the onError calls.
            this.activity.runOnUiThread(new GetFaqTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new GetFaqSocketTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new GetFaqError(this, this.activity, this.progressDialog));
            this.callback.onError("Error apiGetFAQ2 = " + e.getMessage());
        }
    }
}
