/*
 * Displays a message dialog with fixed Thai accept and decline labels, an optional header and an
 * optional decline button, and returns the pressed button. openDialog passes isCancel and header
 * through the intent, onCreate applies them, and the overridden finish returns the state.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

public class KCDialogHigth extends KcActivity implements OnClickListener {

	private Button btnCancel, btnEnter;
	private TextView txtDesc;
	public int state_click = 0;
	public static final int not_click = 0;
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	private FrameLayout flHeader;

	public static void openDialog(Activity ac, boolean isCancel, boolean header,
			String text, int reqCode) {
		Intent dialog = new Intent(ac, KCDialogHigth.class);
		dialog.putExtra("text", text);
		dialog.putExtra("isCancel", isCancel);
		dialog.putExtra("header", header);
		ac.startActivityForResult(dialog, reqCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_h);
		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {

			try {
				String text = getIntent().getExtras().getString("text");
				// "<br>" tags become line breaks, so "a<br>b" shows on two lines. A missing "text"
				// extra makes replace throw on null, and the catch then shows empty text.
				txtDesc.setText(text.replace("<br>", "\n"));
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}

			try {
				boolean isCancel = getIntent().getExtras().getBoolean(
						"isCancel", false);
				// The decline button shows only when isCancel is true.
				if (!isCancel) {
					btnCancel.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				boolean header = getIntent().getExtras().getBoolean("header",
						false);
				// A header value of true shows flHeader, while false or a missing value hides it.
				// With no extras at all, the layout's own visibility stays.
				if (header) {
					flHeader.setVisibility(View.VISIBLE);
				} else {
					flHeader.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				flHeader.setVisibility(View.GONE);
			}

		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		flHeader = (FrameLayout) findViewById(R.id.flHeader);

		// These labels are set whatever the language.
		btnEnter.setText("ยอมรับ");
		btnCancel.setText("ปฏิเสธ");

		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * Always returns RESULT_OK. State 1 means decline, 2 means accept, and 0 means the screen
	 * closed without a button.
	 */
	public void finish() {
		Intent i = new Intent();
		i.putExtra("state", state_click);
		setResult(RESULT_OK, i);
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
		default:
			break;
		}
	}

}
