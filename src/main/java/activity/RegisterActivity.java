/*
 * Collects sign-up details, checks them, sends them with CallService.apiRegister, then saves the
 * returned profile and opens MainFragment. onCreate binds and labels the views through intView,
 * then setPage may prefill them from GlobalUtils.userFacebook. Every click goes through onClick:
 * the OK button runs CheckInput and then register, whose callbacks switch to the UI thread before
 * calling parserJsonLogin and regisNoti or showing a dialog. The date picker writes bd_1970 and
 * register reads it, while noti_index is read from the starting Intent and passed on to
 * MainFragment. Labels, hints and messages follow GlobalUtils.lang through GlobalUtils.getText.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import fragment.MainFragment;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonStatus;

import model.DataFileNoti;
import model.Noti;
import model.UserProfile;

import service.CallBackService;
import service.CallService;

import utils.DisplyTime;
import utils.GlobalUtils;
import utils.MWZJsonObject;

public class RegisterActivity extends KcActivity implements View.OnClickListener {
    private Button btnBack, btnOK;
    private TextView txt_header_title;

    /**
     * Input fields, bound in intView; sex and birthday take no typing and are filled only by the
     * pickers or by setPage.
     */
    private EditText edtBirthDay, edtEmail, edtLastName, edtName,
            edtSex, edtPhoneNumber, edtPass, edtConfrim;
    private TextView txtBirthDay, txtEmail, txtLastName, txtName,
            txtSex, txtPhoneNumber, txtPass, txtConfrim;
    /**
     * Set from the "useFace" extra; when true, setPage prefills the form from
     * GlobalUtils.userFacebook.
     */
    private boolean useFace = false;
    /**
     * Read from the "noti_index" extra, with -1 as the default when extras exist; with no extras
     * it stays 0. parserJsonLogin copies it into the Intent for MainFragment.
     */
    public int noti_index;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before content is added,
        // so this call must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registy);
        mActivity = this;
        // Views must be bound before the extras are used, because setPage writes into the EditText
        // fields that intView looks up.
        intView();
        if(getIntent().getExtras()!=null) {
            useFace = getIntent().getExtras().getBoolean("useFace",false);
            noti_index = getIntent().getExtras().getInt("noti_index", -1);
        }
        setPage();
    }

    private void setPage() {
        // Prefills only when both the flag is set and Facebook data exists; otherwise the form
        // starts empty.
        if(useFace&&GlobalUtils.userFacebook!=null) {
            // String concatenation turns a null name into the text "null" rather than throwing.
            edtName.setText(""+GlobalUtils.userFacebook.firstname);
            edtLastName.setText(""+GlobalUtils.userFacebook.lastname);
            if(GlobalUtils.userFacebook.gender!=null) {
                // Gender is compared case-insensitively, so "Male" or "MALE" both pick the male
                // label; any other non-null value picks the female label. The label is written in
                // the current language so that register() can map it to 1 or 0.
                if (GlobalUtils.userFacebook.gender.toLowerCase().equals("male")) {
                    if(GlobalUtils.lang==GlobalUtils.lang_TH)
                        edtSex.setText("ชาย");
                    else
                    edtSex.setText("Male");
                } else {
                    if(GlobalUtils.lang==GlobalUtils.lang_TH)
                        edtSex.setText("หญิง");
                    else
                        edtSex.setText("Female");

                }
            }
            // Only the visible text is filled here; the birthday that register() sends comes from
            // bd_1970, which this method does not set.
            if(GlobalUtils.userFacebook.birthday!=null){
                edtBirthDay.setText(""+GlobalUtils.userFacebook.birthday);
            }
            if(GlobalUtils.userFacebook.email!=null){
                edtEmail.setText(""+GlobalUtils.userFacebook.email);
            }
        }
    }

    /**
     * Checks the fields in order and shows a dialog for the first one that fails. It returns true
     * only when every check passes. The password is checked only for length, 6 to 15 characters
     * after trimming, and it must equal the confirmation exactly, as it is sent.
     */
    private Boolean CheckInput() {
        boolean res = false;
        // Each branch shows one message and stops, so the user sees only the first failing field,
        // in the order name, lastname, e-mail, password, confirmation, phone.
        if (edtName.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your name", "กรุณากรอกชื่อ"),
                    new ConfigActivity(false,false));
        } else if (edtLastName.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your lastname", "กรุณากรอกนามสกุล"),
                    new ConfigActivity(false,false));
        } else if (edtEmail.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your e-mail", "กรุณากรอกอีเมล์"),
                    new ConfigActivity(false,false));
        } else if (!isValidEmail(edtEmail.getText().toString())) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Invalid e-mail", "อีเมล์ไม่ถูกต้อง"),
                    new ConfigActivity(false,false));
        } else if (edtPass.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your password", "กรุณากรอกรหัสผ่าน"),
                    new ConfigActivity(false,false));
        } else if ((edtPass.getText().toString().trim().length() < 6 ||
                edtPass.getText().toString().trim().length() > 15)) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Invalid password please \nenter password with character 'a-z'\n,'A-Z','0-9','_','-' 6-15 digits",
                            "รหัสผ่านใหม่ไม่ถูกต้อง\nกรุณากรอกรหัสผ่านด้วยตัวอักษร 'a-z'\n,'A-Z','0-9','_','-', 6-15 หลัก"),
                    new ConfigActivity(false,false));
        } else if (edtConfrim.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your confirm password", "กรุณากรอกรยืนยันรหัสผ่าน"),
                    new ConfigActivity(false,false));
        } else if (!(edtPass.getText().toString().equals(edtConfrim.getText().toString()))) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Password do not match", "รหัสผ่านไม่ตรงกัน"),
                    new ConfigActivity(false,false));
        } else if (edtPhoneNumber.getText().toString().trim().length() == 0) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Please enter your phone number", "กรุณาใส่เบอร์โทรศัพท์"),
                    new ConfigActivity(false,false));
        } else if (edtPhoneNumber.getText().toString().trim().length() != 10) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Phone number invalid \\ Please enter  a 10 digit phone number", "หมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกหมายเลขโทรศัพท์ 10 หลัก"),
                    new ConfigActivity(false,false));
        } else if (!isNumber(edtPhoneNumber.getText().toString().trim())) {
            KCDialog.openDialog(mActivity,
                    GlobalUtils.getText("Invalid  Phone number", "เบอร์โทรศัพท์ไม่ถูกต้อง"),
                    new ConfigActivity(false,false));
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Matches the whole string against an optional leading minus, one or more digits, an optional
     * dot and more digits. For example "0812345678" and "12.5" match, while "1.2.3", "+66" and ""
     * do not.
     */
    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("^-?\\d+\\.?\\d*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Empty or null input returns false before matching; otherwise the whole text must fit
     * Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Applies the stored notification preference after sign-up: when no DataFileNoti is stored,
     * notifications are turned on; otherwise isOpenNoti decides.
     */
    private void regisNoti(){
            DataFileNoti noti = DataFileNoti.getData(mActivity);
            if(noti!=null){
                if(noti.isOpenNoti){
                    Noti.setNoti(mActivity,true);
                }else{
                    Noti.setNoti(mActivity,false);
                }
            }else{
                Noti.setNoti(mActivity,true);
            }
    }

    private void register() {
        try {
            // Values are read untrimmed, so they are sent with any surrounding spaces that
            // CheckInput ignored.
            String name = edtName.getText().toString();
            String lastname = edtLastName.getText().toString();
            String sex = edtSex.getText().toString();
            String pass = edtPass.getText().toString();
            String phonenumber = edtPhoneNumber.getText().toString();
            String email = edtEmail.getText().toString();
            // Sex is not validated by CheckInput; a blank field stays -1, and the exact labels
            // written by showDialogSex or setPage map to 1 (male) or 0 (female).
            int idSex = -1;
            if (sex.equals("ชาย")||sex.equals("Male")) {
                idSex = 1;
            } else if (sex.equals("หญิง")||sex.equals("Female")) {
                idSex = 0;
            }
            String birthday = "";
            // bd_1970 holds milliseconds and 0 means no date was picked, giving an empty string.
            // Otherwise it is sent as whole seconds, e.g. 1000000000123 ms becomes "1000000000".
            if(bd_1970>0){
                birthday = (bd_1970/1000)+"";
            }
            CallService.apiRegister(mActivity, name, lastname,
                    idSex,
                    birthday,
                    pass,
                    phonenumber,
                    email,
                    new CallBackService() {
                        @Override
                        public void onSuccess(final Object obj) {
                            // save the returned user and open the main screen
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String json = (String) obj;
                                        // parserJsonLogin catches its own exceptions, so regisNoti
                                        // still runs when the profile could not be read; only a
                                        // failed cast of obj skips both.
                                        parserJsonLogin(json);

                                        //start Noti on Register
                                        regisNoti();

                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }

                        @Override
                        public void onServerError(final Object obj) {
                            // show the server's message in a dialog
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The server error arrives as a JsonStatus, and its
                                        // English or Thai message is chosen by language. If the
                                        // cast or the dialog throws, the activity is closed
                                        // instead.
                                        JsonStatus js = (JsonStatus) obj;
                                        KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true,false));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        finish();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(String err) {
                            // show a generic error dialog
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Transport or other failures carry only a string, which is
                                    // not shown; the user always gets the generic
                                    // GlobalUtils.error_msg1.
                                    KCDialog.openDialog(mActivity,
                                            GlobalUtils.error_msg1,new ConfigActivity(true,false));
                                }
                            });
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a body of the form {"data":{"user_details":...}}. The data object is rebuilt as an
     * MWZJsonObject from its text so that getString can be used on it.
     */
    private void parserJsonLogin(String json) {
        try {
            MWZJsonObject js = new MWZJsonObject(json);
            MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
            GlobalUtils.userProfile = UserProfile.parserJson(data.getString("user_details").toString());
            // Only a parsed profile is saved and leads on to MainFragment; a null profile leaves
            // the user on this screen with no message. This activity is not finished here.
            if (GlobalUtils.userProfile != null) {
                UserProfile.save(mActivity, GlobalUtils.userProfile);
                Intent i = new Intent(mActivity, MainFragment.class);
                i.putExtra("noti_index",noti_index);
                startActivity(i);
            }
        } catch (Exception e) {
            // Any parsing failure, such as a missing "data" key, ends in the generic error dialog.
            e.printStackTrace();
            KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(false,false));
        }
    }

    /**
     * Picked birthday in milliseconds since the epoch, written only by the date listener; 0 means
     * none was chosen.
     */
    long bd_1970 = 0;
    private void showDialogCalendar() {
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int myear, int monthOfYear,
                                  int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Rejects a future date by comparing year, then month, then day with today. Today
                // itself is accepted, and any past year is accepted without further checks.
                if (c.get(Calendar.YEAR) < myear) {
                    Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
                    edtBirthDay.setText("");
                } else {
                    if (c.get(Calendar.YEAR) == myear) {
                        if (c.get(Calendar.MONTH) < monthOfYear) {
                            Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
                            edtBirthDay.setText("");
                            return;
                        } else if (c.get(Calendar.MONTH) == monthOfYear) {
                            if (c.get(Calendar.DAY_OF_MONTH) < dayOfMonth) {
                                Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
                                edtBirthDay.setText("");
                                return;
                            }
                        }
                    }
                    // monthOfYear is 0-based, like Calendar.MONTH, so it can be passed straight
                    // in. set() keeps the current time of day from getInstance, so bd_1970 is the
                    // chosen date at the present clock time.
                    c.set(myear, monthOfYear, dayOfMonth);
                    bd_1970 = c.getTimeInMillis();
                    // DisplyTime.getTime receives seconds, matching the division by 1000 that
                    // register() also applies.
                    String time = DisplyTime.getTime(mActivity, c.getTimeInMillis() / 1000, 1);
                    edtBirthDay.setText(time);
                }
            }
        };

        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mActivity,
                mDateSetListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showDialogSex() {
        // The two labels depend on the language and must match the strings register() compares
        // against, or the sex would be sent as -1.
        final CharSequence[] items = new CharSequence[2];
        if(GlobalUtils.lang==GlobalUtils.lang_TH){
            items[0] = "ชาย";
            items[1] = "หญิง";
        }else{
            items[0] = "Male";
            items[1] = "Female";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {

                            case 0:
                                if(GlobalUtils.lang==GlobalUtils.lang_TH)
                                    edtSex.setText("ชาย");
                                else
                                edtSex.setText("Male");
                                break;
                            case 1:
                                if(GlobalUtils.lang==GlobalUtils.lang_TH)
                                    edtSex.setText("หญิง");
                                else
                                    edtSex.setText("Female");
                                break;

                            // The list has only two items, so no other index is expected.
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Looks up the labels, fields and buttons and sets their text by language. Each must exist in
     * activity_registy, or the later setText calls would throw.
     */
    private void intView() {
        txt_header_title = (TextView) findViewById(R.id.txt_header_title);
        txt_header_title.setText(GlobalUtils.getText("Register", "ลงทะเบียน"));

        txtName = (TextView) findViewById(R.id.txtName);
        txtLastName = (TextView) findViewById(R.id.txtLastName);
        txtBirthDay = (TextView) findViewById(R.id.txtBirthDay);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtPass = (TextView) findViewById(R.id.txtPass);
        txtConfrim = (TextView) findViewById(R.id.txtConfrim);
        txtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNumber);
        txtEmail = (TextView) findViewById(R.id.txtEmail);

        txtName.setText(GlobalUtils.getText("Name", "ชื่อ"));
        txtLastName.setText(GlobalUtils.getText("Lastname", "นามสกุล"));
        txtBirthDay.setText(GlobalUtils.getText("Date of birth", "วันเกิด"));
        txtSex.setText(GlobalUtils.getText("Sex", "เพศ"));
        txtPass.setText(GlobalUtils.getText("Password", "รหัสผ่าน"));
        txtConfrim.setText(GlobalUtils.getText("Confirm password", "ยืนยันรหัสผ่าน"));
        txtPhoneNumber.setText(GlobalUtils.getText("Phone number", "หมายเลขโทรศัพท์"));
        txtEmail.setText(GlobalUtils.getText("e-mail", "อีเมล์"));

        edtName = (EditText) findViewById(R.id.edtName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtBirthDay = (EditText) findViewById(R.id.edtBirthDay);
        edtSex = (EditText) findViewById(R.id.edtSex);
        edtPass = (EditText) findViewById(R.id.edtPass);
        edtConfrim = (EditText) findViewById(R.id.edtConfrim);
        edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
        edtEmail = (EditText) findViewById(R.id.edtEmail);

        // A phone keyboard lets symbols such as '-' through, which CheckInput then rejects with
        // isNumber.
        edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);

        if (GlobalUtils.lang == GlobalUtils.lang_TH) {
            edtName.setHint("ชื่อ");
            edtLastName.setHint("นามสกุล");
            edtPhoneNumber.setHint("หมายเลขโทรศัพท์มือถือ 10 หลัก");
            edtPass.setHint("รหัสผ่าน");
            edtConfrim.setHint("รหัสผ่าน");

            edtEmail.setHint("อีเมล์");
            edtBirthDay.setHint("วันเกิด");
            edtSex.setHint("เพศ");
        } else {
            edtName.setHint("Name");
            edtLastName.setHint("Surname");
            edtPhoneNumber.setHint("Phone number a 10 digit");
            edtPass.setHint("Password");
            edtConfrim.setHint("Confirm password");

            edtEmail.setHint("e-mail");
            edtBirthDay.setHint("Date of birth");
            edtSex.setHint("Sex");
        }

        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setText(GlobalUtils.getText("Register", "ลงทะเบียน"));
        btnBack = (Button) findViewById(R.id.btnBack);
        // TYPE_NULL stops the soft keyboard on these two fields, so a tap only fires the click
        // listener that opens the sex list or the date picker.
        edtSex.setInputType(InputType.TYPE_NULL);
        edtBirthDay.setInputType(InputType.TYPE_NULL);
        btnOK.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        edtSex.setOnClickListener(this);
        edtBirthDay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                // The request is sent only when every check passes; on failure CheckInput has
                // already shown the reason.
                if (CheckInput())
                    register();
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.edtSex:
                showDialogSex();
                break;
            case R.id.edtBirthDay:
                showDialogCalendar();
                break;
            default:
                break;
        }
    }
}
