/*
 * Creates a new account from form data and reports the outcome to a CallBackService while a
 * progress dialog covers the wait. run is meant for a worker thread: it posts dialog changes to
 * the activity's UI thread and makes the blocking HTTP call itself. Profile and device details,
 * plus the Facebook user's id and names when GlobalUtils holds one, are packed into one JSON
 * string sent as the data field with cmd=register. Status 1 goes to onSuccess as raw text, other
 * statuses go to onServerError as the JsonStatus, and timeouts go to onServerError as "timeout".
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

import utils.GlobalUtils;

class RegisterTask implements Runnable {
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

    /**
     * sex is kept as an int and sent as a JSON number under gender; the other profile values are
     * sent as given.
     */
    RegisterTask(Activity activity, String name, String lastname, int sex, String birthday, String pass, String phonenumber, String email, CallBackService callBackService, ProgressDialog progressDialog) {
        this.ac = activity;
        this.name = name;
        this.lastname = lastname;
        this.sex = sex;
        this.birthday = birthday;
        this.pass = pass;
        this.phonenumber = phonenumber;
        this.email = email;
        this.cb = callBackService;
        this.progressDialog = progressDialog;
    }

    public void run() {
        try {
            this.ac.runOnUiThread(new RegisterShowProgress(this, this.progressDialog));
            List<NameValuePair> nameValuePairs = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("firstname", this.name);
            data.put("lastname", this.lastname);
            data.put("gender", this.sex);
            data.put("dob", this.birthday);
            data.put("password", this.pass);
            data.put("tel", this.phonenumber);
            data.put("username", this.email);
            // device_name and device_model both take CallService.getDeviceName, so they always
            // carry the same text.
            data.put("device_name", CallService.getDeviceName());
            data.put("device_model", CallService.getDeviceName());
            data.put("device_id", CallService.getIMEI(this.ac));
            data.put("os_type", "Android");
            data.put("thaiID", "");
            // GlobalUtils.userFacebook is read when run executes, not when the task is built, so a
            // Facebook login set after construction is still sent.
            if (GlobalUtils.userFacebook != null) {
                data.put("fbid", GlobalUtils.userFacebook.fbid);
                data.put("fb_firstname", GlobalUtils.userFacebook.firstname);
                data.put("fb_lastname", GlobalUtils.userFacebook.lastname);
            }
            nameValuePairs.add(new BasicNameValuePair("cmd", "register"));
            nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            // The device id goes out twice: inside data as device_id and again as the client_id
            // form field.
            nameValuePairs.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.ac)));
            String response = HttpConnection.httpConnection("https://api.example/services_v2/", nameValuePairs);
            // Unreadable replies and exceptions thrown by the callbacks fall to this inner catch,
            // which closes the dialog and calls onError.
            try {
                JsonStatus jsonStatus = new JsonStatus(response);
                // Dismiss is posted before branching on the status, so the dialog closes for both
                // success and server errors.
                this.ac.runOnUiThread(new RegisterDismiss(this, this.ac, this.progressDialog));
                if (jsonStatus.status == 1) {
                    this.cb.onSuccess(response);
                } else {
                    this.cb.onServerError(jsonStatus);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.ac.runOnUiThread(new RegisterDismissOnError(this, this.ac, this.progressDialog));
                this.cb.onError("Error apiRegister = " + e.getMessage());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new RegisterTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new RegisterSocketTimeout(this, this.ac, this.progressDialog, this.cb));
        } catch (Exception e) {
            e.printStackTrace();
            this.ac.runOnUiThread(new RegisterError(this, this.ac, this.progressDialog));
            this.cb.onError("Error apiRegister = " + e.getMessage());
        }
    }
}
