/*
 * Fetches the signed-in user's bookings and shows them in a list; tapping a row opens that booking
 * with its product. One response carries a products object keyed by product id and a
 * booking_details array. Both are parsed on the UI thread before the adapter is built. The list
 * stays empty unless both parts parsed.
 */
package fragment;

import activity.DetailBookingActivity;
import activity.KCDialog;

import adepter.AdapterListViewBooking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import base.ConfigActivity;

import com.fenrarel.teegee.R;

import java.util.ArrayList;

import json.JsonStatus;

import model.BookingDetail;
import model.Product;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class ListBookingFragment extends Fragment {
	
	private ListView listView;
	
	private Activity mActivity;
	
	/**
	 * Product JSON looked up by product id. It is kept as a JSONObject rather than a list, and a
	 * Product is built only when a row is tapped.
	 */
	private JSONObject jsonProduct;
	private ArrayList<BookingDetail> listBooking;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		initView(pageView);
		getListBooking();
		
		return pageView;
	}
	
	/**
	 * Expects {"data":{"products":{id: {...}}}}. On any failure jsonProduct keeps its previous
	 * value, null on the first load.
	 */
	private void parserJsonGetListProduct(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
			jsonProduct = data.getJSONObject("products");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void parserJsonGetListBooking(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());

			// Replaced on every call, so earlier bookings never carry over. An entry that fails
			// BookingDetail.parserJson is skipped individually.
			listBooking = new ArrayList<BookingDetail>();

			JSONArray jsArr = data.getJSONArray("booking_details");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					BookingDetail bookingDetail = BookingDetail.parserJson(jsArr.getJSONObject(i).toString());
					listBooking.add(bookingDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getListBooking() {
		if (GlobalUtils.userProfile != null) {
			CallService.apiGetListBooking(mActivity, GlobalUtils.userProfile.token_id, new CallBackService() {
						
						@Override
						public void onSuccess(final Object obj) {
							// Parsing and rendering both run here on the UI thread, so setPage
							// sees both fields already updated.
							mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
										String json = (String) obj;
										parserJsonGetListProduct(json);
										parserJsonGetListBooking(json);
										setPage();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							
						}
						
						@Override
						public void onServerError(final Object obj) {
							// If obj is not a JsonStatus or the dialog throws, the host activity
							// is finished.
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try{
										JsonStatus js = (JsonStatus) obj;
										KCDialog.openDialog(
												getActivity(),
												GlobalUtils.getText(js.friendly_msg_en,
														js.friendly_msg_th),
												new ConfigActivity(true, false));
									}catch (Exception e) {
										e.printStackTrace();
										getActivity().finish();
									}
								}
							});
						}
						
						@Override
						public void onError(String err) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									KCDialog.openDialog(
											getActivity(), GlobalUtils.error_msg1,
											new ConfigActivity(true, false));
								}
							});
						}
					});
		}
	}

	private void setPage() {
		// Needs both parsed parts, because each row is shown with its product from jsonProduct.
		if(listBooking != null && jsonProduct != null){
			AdapterListViewBooking adp = new AdapterListViewBooking(mActivity, listBooking, jsonProduct);
			listView.setAdapter(adp);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
                    Product prdObj = null;
					try {
						// If the booking's product_id is not a key in jsonProduct, getJSONObject
						// throws, prdObj stays null and the tap does nothing.
						prdObj = Product.parserJson(jsonProduct.getJSONObject(listBooking.get(position).product_id).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					if(prdObj != null){
						Intent i = new Intent(mActivity, DetailBookingActivity.class);
						i.putExtra("object", prdObj);
						// The detail screen receives the parsed product as "object" and the
						// booking itself as "object2".
						i.putExtra("object2", listBooking.get(position));
						startActivity(i);
					}
				}
			});
		}
	}
	
	private void initView(View v) {
		listView = (ListView) v.findViewById(R.id.listView1);
		
		FrameLayout fl = (FrameLayout) v.findViewById(R.id.fl);
		// The layout's fl frame is hidden and never shown again here.
		fl.setVisibility(View.GONE);
	}
	
	private int contentLayoutInFlateID() {
		return R.layout.fragment_list_booking;
	}
}
