/*
 * A small choice screen that reports back how the user wants to supply a picture. Each button
 * stores a code (1 take photo, 2 choose from library, 0 cancel) and calls finish, and the
 * overridden finish always sends RESULT_OK with that code in the "code" extra.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.KcActivity;

import com.fenrarel.teegee.R;

public class Dialog_choose_pic extends KcActivity implements View.OnClickListener {
	private Button btnTake, btnChooseLib, btnCancel;
	/**
	 * Stays -1 when the screen is closed through finish without a button, such as by a path other
	 * than these buttons.
	 */
	private int code = -1;
	public static final int requestCode = 253, code_take_photo = 1,
			code_choose_lib = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_choosen_img);
		initView();
		initEvent();
	}

	private void initView() {
		btnTake = (Button) findViewById(R.id.btn_take_photo);
		btnChooseLib = (Button) findViewById(R.id.btn_choose_lib);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	private void initEvent() {
		btnTake.setOnClickListener(this);
		btnChooseLib.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void initValue() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			code = code_take_photo;
			finish();
			break;
		case R.id.btn_choose_lib:
			code = code_choose_lib;
			finish();
			break;
		case R.id.btn_cancel:
			code = 0;
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Every close that goes through finish reports RESULT_OK, so callers must tell cancel apart by
	 * the "code" extra, not by the result code.
	 */
	@Override
	public void finish() {
		Intent i = new Intent();
		i.putExtra("code", code);
		setResult(RESULT_OK, i);
		super.finish();
	}
}
