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
 * Sends a booking_product request built from the booking form and scanned identity fields. It uses
 * the same dialog and callback flow as the other services_v2 calls.
 */
class BookingTask implements Runnable {
    private final /* synthetic */ String val$address;
    private final /* synthetic */ String val$birthdate;
    private final /* synthetic */ String val$branch_id;
    private final /* synthetic */ String val$desc;
    private final /* synthetic */ int val$gender;
    private final /* synthetic */ String val$mobile;
    private final /* synthetic */ String val$model_id;
    private final /* synthetic */ String val$passport;
    private final /* synthetic */ String val$scanfirstname;
    private final /* synthetic */ String val$scanlastname;
    private final /* synthetic */ String val$thaiid;
    private final /* synthetic */ String val$time1970;
    private final /* synthetic */ String val$token_id;
    private final /* synthetic */ int val$use_passport;
    private final /* synthetic */ Activity val$activity;
    private final /* synthetic */ CallBackService val$callback;
    private final /* synthetic */ ProgressDialog val$progressDialog;

    BookingTask(Activity activity, String tokenId, int gender, String thaiId, String time1970, String mobile, String modelId, String firstname, String lastname, int usePassport, String birthdate, String branchId, String address, String passport, String desc, CallBackService callBackService, ProgressDialog progressDialog) {
        this.val$activity = activity;
        this.val$token_id = tokenId;
        this.val$gender = gender;
        this.val$thaiid = thaiId;
        this.val$time1970 = time1970;
        this.val$mobile = mobile;
        this.val$model_id = modelId;
        this.val$scanfirstname = firstname;
        this.val$scanlastname = lastname;
        this.val$use_passport = usePassport;
        this.val$birthdate = birthdate;
        this.val$branch_id = branchId;
        this.val$address = address;
        this.val$passport = passport;
        this.val$desc = desc;
        this.val$callback = callBackService;
        this.val$progressDialog = progressDialog;
    }

    public void run() {
        try {
            this.val$activity.runOnUiThread(new BookingShowProgress(this, this.val$progressDialog));
            List<NameValuePair> param = new ArrayList();
            JSONObject data = new JSONObject();
            data.put("token_id", this.val$token_id);
            // gender and use_passport are ints and go into the JSON as numbers. Every other field
            // goes as a string.
            data.put("gender", this.val$gender);
            // With org.json, putting a null value removes the key, so a null string argument
            // leaves that field out of data instead of sending null.
            data.put("thaiid", this.val$thaiid);
            data.put("time1970", this.val$time1970);
            data.put("mobile", this.val$mobile);
            data.put("model_id", this.val$model_id);
            // The scanned names are sent under the keys firstname and lastname, and desc is sent
            // under description below.
            data.put("firstname", this.val$scanfirstname);
            data.put("lastname", this.val$scanlastname);
            data.put("use_passport", this.val$use_passport);
            data.put("birthdate", this.val$birthdate);
            data.put("branch_id", this.val$branch_id);
            data.put("address", this.val$address);
            data.put("passport", this.val$passport);
            data.put("description", this.val$desc);
            // The whole object goes as one JSON string in the "data" form field, next to cmd and
            // client_id.
            param.add(new BasicNameValuePair("cmd", "booking_product"));
            param.add(new BasicNameValuePair("data", data.toString()));
            param.add(new BasicNameValuePair("client_id", CallService.getIMEI(this.val$activity)));
            String result = HttpConnection.httpConnection("https://backend.example/services_v2/", param);
            try {
                JsonStatus json = new JsonStatus(result);
                // The dismiss is only posted, so the callback below may run on this worker thread
                // before the dialog has closed.
                this.val$activity.runOnUiThread(new BookingDismiss(this, this.val$activity, this.val$progressDialog));
                // Status 1 is success and hands the raw reply to onSuccess. Anything else goes to
                // onServerError.
                if (json.status == 1) {
                    this.val$callback.onSuccess(result);
                    return;
                } else {
                    this.val$callback.onServerError(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.val$activity.runOnUiThread(new BookingDismissOnError(this, this.val$activity, this.val$progressDialog));
                this.val$callback.onError("Error apiBooking = " + e.getMessage());
                return;
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new BookingTimeout(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new BookingSocketTimeout(this, this.val$activity, this.val$progressDialog, this.val$callback));
        } catch (Exception e) {
            e.printStackTrace();
            this.val$activity.runOnUiThread(new BookingError(this, this.val$activity, this.val$progressDialog));
            this.val$callback.onError("Error apiBooking = " + e.getMessage());
        }
    }
}
