/*
 * A filter screen that shows the groups in GlobalUtils.listFilter, lets the user toggle sub items,
 * and returns the chosen category ids. setPage resets every group to "all" and every sub item to
 * unselected each time the screen opens, then maps list clicks onto group and sub item. Because
 * listFilter is assigned the global list, not a copy, those resets and toggles change the shared
 * filter data too. Done collects cat_id from selected sub items in groups no longer marked
 * isClickAll and returns them as the "catid" string array.
 */
package activity;

import adepter.AdapterListViewFilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import model.Filter;
import model.SubFilter;

import utils.GlobalUtils;

public class FilterActivity extends KcActivity {
	private TextView txt_header_title;

	private ListView list;
	private Button btnDone, btnBack;
	private Activity mActivity;
	private AdapterListViewFilter adp;

	/**
	 * Starts empty so Done still works when GlobalUtils.listFilter is null, returning an empty
	 * array.
	 */
	private List<Filter> listFilter = new ArrayList<Filter>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_filter);

		mActivity = this;

		initView();

		setPage();
		if (getIntent().getExtras() != null) {
			try {
				String text = getIntent().getExtras().getString("text");
				txt_header_title.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void initView() {
		list = (ListView) findViewById(R.id.listView1);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnBack = (Button) findViewById(R.id.btnBack);

		txt_header_title = (TextView) findViewById(R.id.txt_header_title);

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < listFilter.size(); i++) {
					// Groups still marked isClickAll add nothing; a group loses that mark on its
					// first toggle and does not get it back when items are toggled off again.
					if (!listFilter.get(i).isClickAll) {
						for (int j = 0; j < listFilter.get(i).sub_items.size(); j++) {
							if (listFilter.get(i).sub_items.get(j).isSelect) {
								list.add(listFilter.get(i).sub_items.get(j)
										.cat_id);
							}
						}
					}
				}
				String[] arrCatId = list.toArray(new String[list.size()]);
				data.putExtra("catid", arrCatId);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

	}

	private void setPage() {
		if (GlobalUtils.listFilter != null) {
			// Plain assignment shares the global list, so every change below is seen by anything
			// else holding GlobalUtils.listFilter.
			listFilter = GlobalUtils.listFilter;
			
			for (int i = 0; i < listFilter.size(); i++) {
				listFilter.get(i).isClickAll = true;
				for (int j = 0; j < listFilter.get(i).sub_items.size(); j++) {
					listFilter.get(i).sub_items.get(j).isSelect = false;
				}
			}

			adp = new AdapterListViewFilter(mActivity, listFilter);
			list.setAdapter(adp);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Map the flat list position onto the filter group and its sub item
					int indexTemp = position;
					boolean isFinish = false;
					for (int i = 0; i < listFilter.size(); i++) {
						if (!isFinish) {
							// Example: with groups of 3 and 2 sub items, position 4 fails here for
							// group 0 (3 is not > 4), drops to 1, and then toggles the second sub
							// item of group 1. A position past the total toggles nothing.
							if (listFilter.get(i).sub_items.size() > indexTemp) {

								SubFilter obj = listFilter.get(i).sub_items
										.get(indexTemp);
								obj.isSelect = !obj.isSelect;
								listFilter.get(i).isClickAll = false;
								isFinish = true;

							} else {
								indexTemp -= listFilter.get(i).sub_items.size();
							}
						} else {
							break;
						}

					}
					// Redraws the rows so the changed selection shows.
					adp.notifyDataSetChanged();
				}
			});
		}
	}
}
