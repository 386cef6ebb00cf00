/*
 * Congratulates the user on points earned. When those points pass a higher level threshold, it
 * raises the level in the shared profile and shows a level-up line. openDialog puts the points in
 * the "poing" extra, and onCreate writes the text and calls checkLVLUP, which reads
 * GlobalUtils.listLVL and GlobalUtils.userProfile. finish returns the button state.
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

import model.LevelDetail;

import utils.GlobalUtils;

public class KCDialogLvl extends KcActivity implements OnClickListener {

	private Button btnCancel, btnEnter;
	private TextView txtDesc, txtHeader, txtlvlup;
	public int state_click = 0;
	public static final int not_click = 0;
	/**
	 * These two codes are the reverse of the other dialog classes: here enter is 1 and cancel is
	 * 2.
	 */
	public static final int click_enter = 1;
	public static final int click_cancel = 2;

	public static void openDialog(Activity ac, int poing, int reqCode) {
		Intent dialog = new Intent(ac, KCDialogLvl.class);
		dialog.putExtra("poing", poing);
		dialog.putExtra("isCancel", false);

		ac.startActivityForResult(dialog, reqCode);
	}

	public static void openDialog(Activity ac, int poing) {
		Intent dialog = new Intent(ac, KCDialogLvl.class);
		dialog.putExtra("poing", poing);
		dialog.putExtra("isCancel", false);
		ac.startActivity(dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_lvl);
		initView();
		state_click = not_click;
		txtHeader.setText(GlobalUtils.getText("Congratulations", "ยินดีด้วย"));
		if (getIntent().getExtras() != null) {

			try {
				// getInt returns 0 when "poing" is missing.
				int poing = getIntent().getExtras().getInt("poing");
				txtDesc.setText(GlobalUtils.getText("You got " + poing
						+ " points", "คุณได้รับคะแนน " + poing + " คะแนน"));
				// Set before checkLVLUP, so an exception there still leaves the flag true, and the
				// catch then clears the points text.
				GlobalUtils.isUpdateProfile = true;
				checkLVLUP();
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}

			try {
				boolean isCancel = getIntent().getExtras().getBoolean(
						"isCancel", false);
				if (!isCancel) {
					btnCancel.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// finds the highest level the user's points exceed and shows it if it is new
	private void checkLVLUP() {
		if (GlobalUtils.listLVL != null) {
			LevelDetail lvl = null;
			for (int i = 0; i < GlobalUtils.listLVL.size(); i++) {
				// Points must strictly exceed points_use. Example: with 150 points and levels 1,
				// 2, 3 at 0, 100, 200, level 2 is picked; exactly 100 points would reach only
				// level 1.
				if (GlobalUtils.userProfile.points > GlobalUtils.listLVL.get(i).points_use) {
					if (lvl != null) {
						if (lvl.level < GlobalUtils.listLVL.get(i).level)
							lvl = GlobalUtils.listLVL.get(i);
					} else {
						lvl = GlobalUtils.listLVL.get(i);
					}
				}
			}
			// Only a move upward changes the profile and shows txtlvlup; an equal or lower level
			// leaves both alone.
			if (lvl != null
					&& GlobalUtils.userProfile.level < lvl.level) {
				GlobalUtils.userProfile.level = lvl.level;
				txtlvlup.setVisibility(View.VISIBLE);
				txtlvlup.setText(GlobalUtils.getText("You have level up to "
						+ lvl.desc_en, "คุณได้เลื่อนขั้นเป็น " + lvl.desc_th));
			}
		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		txtlvlup = (TextView) findViewById(R.id.txtLevelup);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Hidden by default so it appears only after checkLVLUP finds a new level.
		txtlvlup.setVisibility(View.GONE);
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnEnter.setText("OK");
		}
	}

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
