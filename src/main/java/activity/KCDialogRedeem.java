/*
 * Shows a full-screen yes/no confirmation with the message from the "text" extra and reports which
 * button closed it. Both buttons set state_click and then call finish. The finish override always
 * returns RESULT_OK with the choice in the "state" extra, so callers must read that extra rather
 * than the result code.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import utils.GlobalUtils;

public class KCDialogRedeem extends KcActivity implements OnClickListener {
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	public static final int not_click = 0;
	private Button btnCancel, btnEnter;
	private TextView txtDesc;
	/**
	 * Stays not_click (0) when the screen closes by any path other than the two buttons, and
	 * finish then reports 0.
	 */
	public int state_click = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_redeem);

		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {
			try {
				String text = getIntent().getExtras().getString("text");
				txtDesc.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}
		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Only English replaces the labels; any other language keeps the layout's texts.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnEnter.setText("Confirm");
			btnCancel.setText("Cancel");
		}

	}

	@Override
	public void finish() {
		// setResult must come before super.finish for the result to reach the caller, so this
		// override covers every way the screen closes.
		Intent i = new Intent();
		i.putExtra("state", state_click);
		setResult(Activity.RESULT_OK, i);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			state_click = click_cancel;
			finish();
			break;
		case R.id.btnEnter:
			state_click = click_enter;
			finish();
			break;
		}
	}

}
