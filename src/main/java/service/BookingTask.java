/*
 * Sends a product booking to the backend and reports the outcome to a CallBackService. run() posts
 * BookingShowProgress to the UI thread, packs every booking field into one JSON object sent as the
 * data parameter beside cmd and client_id, and parses the reply as a JsonStatus. Each outcome
 * posts one Booking* runnable to close the dialog: status 1 goes to onSuccess, other statuses to
 * onServerError, bad replies and other exceptions to onError, and both timeouts to
 * onServerError("timeout") from the UI thread.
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

class BookingTask implements Runnable {
    private final String address;
    private final String birthdate;
    private final String branch_id;
    private final String desc;
    private final int gender;
    private final String mobile;
    private final String model_id;
    private final String passport;
    private final String scanfirstname;
    private final String scanlastname;
    private final String thaiid;
    private final String time1970;
    private final String token_id;
    private final int use_passport;
    private final Activity activity;
    private final CallBackService callback;
    private final ProgressDialog progressDialog;

    BookingTask(Activity activity, String tokenId, int gender, String thaiId, String time1970, String mobile, String modelId, String firstname, String lastname, int usePassport, String birthdate, String branchId, String address, String passport, String desc, CallBackService callBackService, ProgressDialog progressDialog) {
        this.activity = activity;
        this.token_id = tokenId;
        this.gender = gender;
        this.thaiid = thaiId;
        this.time1970 = time1970;
        this.mobile = mobile;
        this.model_id = modelId;
        this.scanfirstname = firstname;
        this.scanlastname = lastname;
        this.use_passport = usePassport;
        this.birthdate = birthdate;
        this.branch_id = branchId;
        this.address = address;
        this.passport = passport;
        this.desc = desc;
        this.callback = callBackService;
        this.progressDialog = progressDialog;
    }

    /**
     * onSuccess, onServerError and onError are called directly on the thread running this method;
     * only the dialog work and the two timeout reports go through runOnUiThread.
     */
    public void run() {
        try {
            this.activity.runOnUiThread(new BookingShowProgress(this, this.progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so any null string field is simply
            // absent from data; gender and use_passport go in as JSON numbers.
            data.put("token_id", this.token_id);
            data.put("gender", this.gender);
            data.put("thaiid", this.thaiid);
            data.put("time1970", this.time1970);
            data.put("mobile", this.mobile);
            data.put("model_id", this.model_id);
            data.put("firstname", this.scanfirstname);
            data.put("lastname", this.scanlastname);
            data.put("use_passport", this.use_passport);
            data.put("birthdate", this.birthdate);
            data.put("branch_id", this.branch_id);
            data.put("address", this.address);
            data.put("passport", this.passport);
            data.put("description", this.desc);
            // cmd names the operation, and data carries all the booking fields as one JSON string.
            param.add(new BasicNameValuePair("cmd", "booking_product"));
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                this.activity.runOnUiThread(new BookingDismiss(this, this.activity, this.progressDialog));
                // Only status 1 counts as success; onSuccess receives the raw reply text, while
                // any other status passes the parsed JsonStatus to onServerError.
                if (json.status == 1) {
                    this.callback.onSuccess(result);
                    return;
                } else {
                    this.callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.activity.runOnUiThread(new BookingDismissOnError(this, this.activity, this.progressDialog));
                this.callback.onError("Error apiBooking = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new BookingTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new BookingSocketTimeout(this, this.activity, this.progressDialog, this.callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new BookingError(this, this.activity, this.progressDialog));
            this.callback.onError("Error apiBooking = " + e.getMessage());
        }
    }
}
