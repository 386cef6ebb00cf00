/*
 * A full-screen picker that lists branches, orders them by distance from the coordinates held in
 * LocationManagerHelper, and returns the tapped branch's id and name to the caller. onCreate wires
 * the views, builds the first list through setPage, and only then starts GPS; onDestroy stops it.
 * The search box rebuilds listBranchTemp from GlobalUtils.listBranch on every change and calls
 * setPage, which sorts that list in place and binds a new adapter to it. The click handler indexes
 * into the same listBranchTemp field, so the list shown and the list read on a click must stay the
 * same object.
 */
package activity;

import adepter.AdapterListViewMenuBranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import base.KcActivity;

import com.google.android.gms.maps.model.LatLng;
import com.fenrarel.teegee.R;

import gps.LocationManagerHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import model.Branch;
import model.ListBranch;

import utils.GlobalUtils;

public class DialogListBranch extends KcActivity {
	private Activity mActivity;

	public static final int requestCode = 263;

	private LocationManagerHelper gpsHelper;

	private ListView listView;
	private EditText edtSearch;
	private Button btnCancel;

	/**
	 * The list currently bound to the adapter; it is null until the first setPage call, which then
	 * falls back to a copy of GlobalUtils.listBranch.
	 */
	private List<Branch> listBranchTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_list_branch);
		mActivity = this;

		// initView must run before setPage because setPage reads edtSearch and listView.
		initView();

		setPage();

		// GPS starts after the first sort, so that sort uses whatever coordinates
		// LocationManagerHelper already held.
		openGPS();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView1);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Filters the branch list as the search text changes
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// A copy is taken so that the in-place sort in setPage never reorders
				// GlobalUtils.listBranch itself.
				if (edtSearch.getText().toString().length() == 0) {
					listBranchTemp = new ArrayList<Branch>(
							GlobalUtils.listBranch);
				} else {
					// Each change filters the full list, so branches dropped by an earlier keyword
					// come back as soon as it is shortened.
					listBranchTemp = SearchWord(GlobalUtils.listBranch,
							edtSearch.getText().toString());
				}
				setPage();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Keeps the branches whose lowercased name contains the lowercased keyword; Pattern.quote
	 * makes characters such as "." or "(" literal, so keyword "Sia" builds ".*(\Qsia\E).*", which
	 * matches "siam square". An empty keyword still matches every name, giving back the whole list
	 * in its original order.
	 */
	public List<Branch> SearchWord(List<Branch> data, String keyword) {
		List<Branch> temp = new ArrayList<Branch>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).name.toLowerCase().matches(
					".*(" + Pattern.quote(keyword.toLowerCase()) + ").*")) {
				temp.add(data.get(i));
			}
		}
		return temp;
	}

	private void setPage() {

		// A "list" extra, when present, replaces whatever list was built before this call, filtered
		// by the search text.
		if (getIntent().getExtras() != null) {
			try {
				ListBranch list = (ListBranch) getIntent().getExtras().get(
						"list");
				// If the extra has no "list" key or holds another type, the exception is caught
				// and the previous listBranchTemp is kept.
				listBranchTemp = SearchWord(list.data, edtSearch.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (listBranchTemp == null) {
			listBranchTemp = new ArrayList<Branch>(GlobalUtils.listBranch);
		}
		// Sorts in place, nearest first; a fresh comparator takes a new snapshot of the
		// coordinates on each call.
		Collections.sort(listBranchTemp, new ComparatorDistacen(this, true));

		// A new adapter is built on every call instead of notifying the old one, so the adapter
		// always holds the current listBranchTemp.
		AdapterListViewMenuBranch adp = new AdapterListViewMenuBranch(
				mActivity, listBranchTemp);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The size check ignores a click on a position outside the current list.
				if (listBranchTemp != null
						&& listBranchTemp.size() > position) {
					Intent i = new Intent();
					// The caller reads the choice from the "id" and "name" extras.
					i.putExtra("id", listBranchTemp.get(position).branch_id);
					i.putExtra("name", listBranchTemp.get(position).name);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeGPS();
	}

	private void openGPS() {
		// The helper is created once and reused if openGPS runs again.
		if (gpsHelper == null) {
			gpsHelper = new LocationManagerHelper(mActivity);
		}
		gpsHelper.openGPS();
	}

	private void closeGPS() {
		if (gpsHelper != null) {
			gpsHelper.closeGps();
			// Clearing the field means a later openGPS builds a new helper instead of reusing a
			// closed one.
			gpsHelper = null;
		}
	}

	/**
	 * Great-circle distance in km by the haversine formula with an earth radius of 6371 km. For
	 * two points one degree of latitude apart on the same meridian, dLat is about 0.01745 rad, a
	 * is about 7.6e-5, c is about 0.01745, and the result is about 111.2 km.
	 */
	public static double CalculationByDistance(LatLng StartP, LatLng EndP) {
		int Radius = 6371;// radius of earth in Km
		double lat1 = StartP.latitude;
		double lat2 = EndP.latitude;
		double lon1 = StartP.longitude;
		double lon2 = EndP.longitude;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double valueResult = Radius * c;
		double km = valueResult / 1;
		// DecimalFormat "####" rounds to a whole number with no grouping; kmInDec and meterInDec
		// only feed the log line, and the unrounded valueResult is returned.
		DecimalFormat newFormat = new DecimalFormat("####");
		int kmInDec = Integer.valueOf(newFormat.format(km));
		double meter = valueResult % 1000;
		int meterInDec = Integer.valueOf(newFormat.format(meter));
		Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
				+ " Meter   " + meterInDec);

		return valueResult;
	}

	/**
	 * Orders branches by distance from coordinates captured once, in the constructor; near true
	 * sorts ascending, false descending.
	 */
	public static class ComparatorDistacen implements Comparator<Branch> {
		LatLng currentLatLon = null;
		private boolean near = true;
		private Context context;

		public ComparatorDistacen(Context context, boolean near) {
			this.context = context;
			currentLatLon = new LatLng(LocationManagerHelper.latitude,
					LocationManagerHelper.longitude);
			this.near = near;
		}

		@Override
		public int compare(Branch lhs, Branch rhs) {

			// 99999 km is kept if the block throws, which in near mode sends that branch to the
			// end.
			double Distance1 = 99999;
			try {

				double lat1 = lhs.lat;
				double lon1 = lhs.lon;
				LatLng temp1 = new LatLng(lat1, lon1);
				Distance1 = CalculationByDistance(currentLatLon,
						temp1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			double Distance2 = 99999;
			try {

				double lat2 = rhs.lat;
				double lon2 = rhs.lon;
				LatLng temp2 = new LatLng(lat2, lon2);
				Distance2 = CalculationByDistance(currentLatLon,
						temp2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returning 0 for equal distances keeps the comparator consistent, so the sort stays
			// stable for ties.
			if (near) {
				if (Distance1 > Distance2) {

					return 1;
				} else if (Distance1 < Distance2) {
					return -1;
				} else
					return 0;
			} else {
				if (Distance1 < Distance2) {
					return 1;
				} else if (Distance1 > Distance2) {
					return -1;
				} else
					return 0;
			}

		}
	}

}
