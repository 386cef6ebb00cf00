/*
 * Registers the device's push token and notification choice with the backend, with no progress
 * dialog. run makes the blocking HTTP post on whatever thread calls it. Success and server-error
 * callbacks run on that same thread, while timeout outcomes are posted to the activity's UI
 * thread. A reply with status 1 reaches onSuccess as raw text, any other status reaches
 * onServerError as the parsed JsonStatus, and a timeout reaches onServerError as the string
 * "timeout".
 */
package service;

import android.app.Activity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

class PushSetTask implements Runnable {
    private final Activity activity;
    private final CallBackService callback;
    private final boolean opennoti;
    private final String pushtoken;
    private final String uid;

    PushSetTask(Activity activity, String pushToken, String uid, boolean openNoti, CallBackService callBackService) {
        this.activity = activity;
        this.pushtoken = pushToken;
        this.uid = uid;
        this.opennoti = openNoti;
        this.callback = callBackService;
    }

    public void run() {
        try {
            // Fields go out as flat form pairs, not as a JSON data field as in LogoutTask and
            // RegisterTask.
            List<NameValuePair> param = new ArrayList();
            param.add(new BasicNameValuePair("deviceid", CallService.getIMEI(this.activity)));
            param.add(new BasicNameValuePair("pushtoken", this.pushtoken));
            param.add(new BasicNameValuePair("uid", this.uid));
            param.add(new BasicNameValuePair("bDev", "1"));
            param.add(new BasicNameValuePair("platform", "android"));
            // The boolean is sent as text: true becomes opennoti=1 and false becomes opennoti=0.
            if (this.opennoti) {
                param.add(new BasicNameValuePair("opennoti", "1"));
            } else {
                param.add(new BasicNameValuePair("opennoti", "0"));
            }
            // Concatenating with "" turns the version code into text, e.g. 42 becomes "42".
            param.add(new BasicNameValuePair("versioncode", "" + CallService.getVersionCode(this.activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services/push_set.php", param);
            // Unreadable replies and exceptions thrown by the callbacks land in the inner catch
            // and become onError.
            try {
                JsonStatus json = new JsonStatus(result);
                if (json.status == 1) {
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onServerError(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.callback.onError("Error apiPushSet = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new PushSetTimeout(this, this.callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new PushSetSocketTimeout(this, this.callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new PushSetError(this));
            this.callback.onError("Error apiPushSet = " + e.getMessage());
        }
    }
}
