/*
 * Sends an edited user profile to the backend and reports the outcome to a CallBackService. run()
 * posts ChangeUserProfileShowProgress to the UI thread, builds one JSON data object from the
 * profile fields and device details, sends it with cmd change_user_profile and client_id, and
 * parses the reply as a JsonStatus. Each outcome posts a ChangeUserProfile* runnable to close the
 * dialog: status 1 goes to onSuccess, other statuses to onServerError, parse and other failures to
 * onError, and timeouts to onServerError("timeout") from the UI thread.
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

class ChangeUserProfileTask implements Runnable {
    private final Activity ac;
    private final String birthday;
    private final CallBackService cb;
    private final String email;
    private final String lastname;
    private final String name;
    private final String pass;
    private final String phonenumber;
    private final ProgressDialog progressDialog;
    private final int sex;
    private final String token_id;

    ChangeUserProfileTask(Activity activity, String name, String lastname, int sex, String email, String birthday, String pass, String phonenumber, String token_id, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.name = name;
        this.lastname = lastname;
        this.sex = sex;
        this.email = email;
        this.birthday = birthday;
        this.pass = pass;
        this.phonenumber = phonenumber;
        this.token_id = token_id;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    /**
     * onSuccess, onServerError and onError are called on the thread running this method; only the
     * dialog handling and the timeout reports are posted with runOnUiThread.
     */
    public void run() {
        try {
            this.ac.runOnUiThread(new ChangeUserProfileShowProgress(this, this.progressDialog));
            List<NameValuePair> nameValuePairs = new ArrayList();
            JSONObject data = new JSONObject();
            // Null strings are left out of data, since JSONObject.put removes a key given null;
            // gender goes in as a JSON number.
            data.put("firstname", this.name);
            data.put("lastname", this.lastname);
            data.put("gender", this.sex);
            data.put("email", this.email);
            data.put("dob", this.birthday);
            data.put("password", this.pass);
            data.put("tel", this.phonenumber);
            // username repeats the email value, and device_name and device_model both come from
            // CallService.getDeviceName.
            data.put("username", this.email);
            data.put("device_name", CallService.getDeviceName());
            data.put("device_model", CallService.getDeviceName());
            // device_id and client_id both come from CallService.getIMEI.
            data.put("device_id", CallService.getIMEI(this.ac));
            data.put("os_type", "Android");
            data.put("token_id", this.token_id);
            nameValuePairs.add(new BasicNameValuePair("cmd", "change_user_profile"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            String response = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            try {
                JsonStatus jsonStatus = new JsonStatus(response);
                this.ac.runOnUiThread(new ChangeUserProfileDismiss(this, this.ac, this.progressDialog));
                // Unlike BookingTask, onSuccess here receives the parsed JsonStatus rather than
                // the raw reply text.
                if (jsonStatus.status == 1) {
                    this.cb.onSuccess(jsonStatus);
                } else {
                    this.cb.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new ChangeUserProfileDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error apiChangeUserProfile = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new ChangeUserProfileTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new ChangeUserProfileSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new ChangeUserProfileError(this, this.ac, this.progressDialog));
            this.cb.onError("Error apiChangeUserProfile = " + e.getMessage());
        }
    }
}
