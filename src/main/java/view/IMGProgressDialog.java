/*
 * Shows a dialog that the user cannot dismiss by cancelling, with an image preview, a progress bar
 * drawn with a custom drawable, and a cancel button. Callers set the bar's range with
 * setMaxProgress, advance it with setProgress and show a bitmap with setImageBitmap. Every call to
 * dismiss, whether from the cancel button or from other code, closes the dialog and then passes
 * null to the callback's OnCancel.
 */
package view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import base.BaseDialog;

import com.fenrarel.teegee.R;

import uploadimg.CallBackCancecl;

public class IMGProgressDialog extends BaseDialog {
	private ImageView img;
	private ProgressBar progress;
	private Button btnCancel;

	private CallBackCancecl cb;

	public IMGProgressDialog(Activity activity, CallBackCancecl cb) {
		super(activity, R.layout.dialog_img_progress);

		setCancelable(false);
		initView();
		// The callback is stored after initView, which is harmless because the click listener only
		// reads it later, through dismiss.
		this.cb = cb;
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.imageView1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		Drawable customDrawable = getActivity().getResources().getDrawable(
				R.drawable.custom_progressbar);
		progress.setProgressDrawable(customDrawable);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// This runs on every dismiss, not just cancel clicks, so code that closes the dialog after
		// finishing also triggers OnCancel. A null callback skips the notification.
		if (cb != null)
			cb.OnCancel(null);
	}

	public void setImageBitmap(Bitmap bmp) {
		// A null bitmap leaves whatever image is already showing.
		if (bmp != null)
			img.setImageBitmap(bmp);
	}

	public void setImageBitmap(String url) {

	}

	public Button getButtonCancel() {
		return btnCancel;
	}

	public void setProgress(int s) {
		progress.setProgress(s);

	}

	public void setMaxProgress(int s) {
		progress.setMax(s);

	}

}
