package service;

import android.app.Activity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the push token with push_set.php, without a progress dialog. Success, server-error and
 * parse results reach the callback on the worker thread.
 */
class CallService$22 implements Runnable {
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ boolean val$opennoti;
    private final /* synthetic */ String val$pushtoken;
    private final /* synthetic */ String val$uid;

    CallService$22(Activity activity, String pushToken, String uid, boolean openNoti, CallBackService callBackService) {
        this.val$activity = activity;
        this.val$pushtoken = pushToken;
        this.val$uid = uid;
        this.val$opennoti = openNoti;
        this.val$callback = callBackService;
    }

    public void run() {
        try {
            List<NameValuePair> param = new ArrayList();
            new JSONObject();
            // Unlike the services_v2 calls, the fields go as separate form parameters rather than
            // as one JSON "data" string.
            param.add(new BasicNameValuePair("deviceid", CallService.getIMEI(this.val$activity)));
            param.add(new BasicNameValuePair("pushtoken", this.val$pushtoken));
            param.add(new BasicNameValuePair("uid", this.val$uid));
            param.add(new BasicNameValuePair("bDev", "1"));
            param.add(new BasicNameValuePair("platform", "android"));
            // The boolean is sent as the text "1" or "0".
            if (this.val$opennoti) {
                param.add(new BasicNameValuePair("opennoti", "1"));
            } else {
                param.add(new BasicNameValuePair("opennoti", "0"));
            }
            // Concatenating with "" turns the version code into text, so 42 is sent as "42".
            param.add(new BasicNameValuePair("versioncode", "" + CallService.getVersionCode(this.val$activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services/push_set.php", param);
            try {
                JsonStatus json = new JsonStatus(result);
                // Status 1 is success. Any other status goes to onServerError with the parsed
                // object.
                if (json.status == 1) {
                    this.val$callback.onSuccess(result);
                } else {
                    this.val$callback.onServerError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.val$callback.onError("Error apiPushSet = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$22$1(this, this.val$callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$22$2(this, this.val$callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new CallService$22$3(this));
            this.val$callback.onError("Error apiPushSet = " + e.getMessage());
        }
    }
}
