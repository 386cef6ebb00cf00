/*
 * Requests the branch list with a branchs command and routes the outcome to a CallBackService
 * while a progress dialog is shown. run() posts GetBranchsShowProgress to the UI thread, builds a
 * JSON body of fixed and device values, sends it as form pairs through
 * HttpConnection.httpConnection and parses the reply as JsonGetBranchs. Each outcome posts one
 * GetBranchs* runnable to close the dialog; timeouts are reported from inside those runnables, and
 * all other outcomes directly from run().
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import json.JsonGetBranchs;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class GetBranchsTask implements Runnable {
    private final Activity ac;
    private final CallBackService cb;
    private final ProgressDialog progressDialog;

    GetBranchsTask(Activity activity, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            this.ac.runOnUiThread(new GetBranchsShowProgress(this, this.progressDialog));
            List<NameValuePair> nameValuePairs = new ArrayList();
            JSONObject data = new JSONObject();
            // These three values are fixed literals sent on every call; nothing here reads the
            // clock or the device location.
            data.put("time1970", "1418991265");
            data.put("lat", "13.825747");
            data.put("lon", "100.6783908");
            // The device IMEI goes into data here and again, below, into the client_id pair.
            data.put("imei", CallService.getIMEI(this.ac));
            data.put("devicename", CallService.getDeviceName());
            data.put("platform", "android");
            // SDK_INT is an int, so it is stored as a JSON number, while the other entries are
            // strings.
            data.put("moblieversion", Build.VERSION.SDK_INT);
            nameValuePairs.add(new BasicNameValuePair("cmd", "branchs"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            // Blocks until the reply arrives; the two timeout exceptions get their own catches
            // below, and anything else goes to the last catch.
            String response = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            try {
                JsonGetBranchs jsonGetBranchs = new JsonGetBranchs(response);
                this.ac.runOnUiThread(new GetBranchsDismiss(this, this.ac, this.progressDialog));
                // Only status 1 is success; unlike the coupon and FAQ tasks, both callbacks
                // receive the parsed JsonGetBranchs object rather than the raw reply string.
                if (jsonGetBranchs.status == 1) {
                    this.cb.onSuccess(jsonGetBranchs);
                } else {
                    this.cb.onServerError(jsonGetBranchs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new GetBranchsDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error getBranch = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetBranchsTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetBranchsSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new GetBranchsError(this, this.ac, this.progressDialog));
            this.cb.onError("Error getBranch = " + e.getMessage());
        }
    }
}
