/*
 * Pages through the tutorial screens in GlobalUtils.listTutorial with a ViewPager and a row of dot
 * indicators, one dot per page. The adapter's prev, next and start callbacks move the pager within
 * bounds or close the screen. When the activity is launched with isFirst, the close button is
 * hidden and the flag is also passed to the adapter.
 */
package activity;

import adepter.CallBackAdepterTutorial;
import adepter.PagerAdapterTutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.KcActivity;

import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import utils.GlobalUtils;

public class TutorialActivity extends KcActivity {

	private Activity mActivity;
	private boolean isFirst = false;

	private ViewPager pager;
	private LinearLayout lnPoint;
	private List<ImageView> listPoint;
	private Button btnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tutorial);
		mActivity = this;
		iniView();
		if (getIntent().getExtras() != null) {
			try {
				// A missing flag leaves isFirst false, so the close button stays visible.
				isFirst = getIntent().getExtras().getBoolean("isFirst", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setPager();
		if (isFirst) {
			btnClose.setVisibility(View.GONE);
		}
	}

	private void setPager() {
		CallBackAdepterTutorial cb = new CallBackAdepterTutorial() {

			@Override
			public void onClickPrev() {
				// Prev and next stay between 0 and size minus 1, so taps on the first or last page
				// do nothing.
				if (pager.getCurrentItem() - 1 >= 0) {
					pager.setCurrentItem(pager.getCurrentItem() - 1);
				}
			}

			@Override
			public void onClickNext() {
				if (GlobalUtils.listTutorial.size() > pager.getCurrentItem() + 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
			}

			@Override
			public void onClickStart() {
				finish();
			}
		};

		pager.setAdapter(new PagerAdapterTutorial(mActivity,
				GlobalUtils.listTutorial, cb, isFirst));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Resets every dot to inactive, then highlights the selected page; listPoint holds
				// one dot per tutorial page, in page order.
				for (int i = 0; i < GlobalUtils.listTutorial.size(); i++) {
					listPoint.get(i).setBackgroundResource(R.drawable.ratio_small);
				}
				listPoint.get(position).setBackgroundResource(R.drawable.ratio_small_a);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Clearing old dots first keeps a repeated call from adding a second set.
		if (lnPoint.getChildCount() > 0) {
			lnPoint.removeAllViews();
		}
		if (listPoint == null) {
			listPoint = new ArrayList<ImageView>();
		} else if (listPoint.size() > 0) {
			listPoint.clear();
		}

		// The first dot starts active to match page 0 and has no margin; each following dot gets a
		// 20-pixel left margin.
		ImageView img = new ImageView(mActivity);
		img.setBackgroundResource(R.drawable.ratio_small_a);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 0, 0, 0);
		listPoint.add(img);
		lnPoint.addView(img);

		for (int i = 1; i < GlobalUtils.listTutorial.size(); i++) {
			ImageView img1 = new ImageView(mActivity);
			img1.setBackgroundResource(R.drawable.ratio_small);
			img1.setLayoutParams(lp);
			listPoint.add(img1);
			lnPoint.addView(img1);
		}
	}

	private void iniView() {
		btnClose = (Button) findViewById(R.id.btnClose);
		pager = (ViewPager) findViewById(R.id.pager);
		lnPoint = (LinearLayout) findViewById(R.id.lnPoint);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
