/*
 * Loads the signed-in user's coupons, used coupons and promotions in one request and shows them in
 * a pull-to-refresh list with two tab buttons. onCreateView wires the views and asks for offset 0.
 * The network callback moves to the UI thread, parses the response into the three shared lists,
 * then setPage binds the unused-coupon list. The tab buttons rebuild the adapter over either the
 * unused or the used list and swap their highlight colours. Tapping an unused coupon looks up its
 * promotion by id and opens DialogBarcode with both objects, while start_index decides whether a
 * response replaces the lists or is appended to them.
 */
package fragment;

import activity.DialogBarcode;
import activity.KCDialog;

import adepter.AdapterListViewCoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import base.ConfigActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrarel.teegee.R;

import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.Coupon;
import model.Promotion;

import org.json.JSONArray;
import org.json.JSONException;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class MyCouponFragment extends Fragment {

	private PullToRefreshListView listView;
	private Activity mActivity;
	private List<Coupon> listCoupon;
	private List<Coupon> listCoupon_isUse;
	private List<Promotion> listPromotion;
	private Button btnCoupon;
	private Button btnCouponUse;
	/**
	 * Offset of the next request: 0 means a fresh load that replaces the lists, and a positive
	 * value means the parser appends while setPage keeps the current adapter and scrolls on.
	 */
	private int start_index = 0;
	AdapterListViewCoupon adp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = this.getActivity();
		initView(pageView);
		// Offset 0 makes the first response reset the coupon and promotion lists.
		getCoupon(0);
		return pageView;
	}

	private void setPage() {
		// On an appended page the existing adapter already holds listCoupon, so notifying it is
		// enough; otherwise a new adapter is bound to the unused-coupon list.
		if (adp != null && start_index != 0) {
			adp.notifyDataSetChanged();
		} else {
			adp = new AdapterListViewCoupon(mActivity, listPromotion, listCoupon, false);
			listView.setAdapter(adp);
		}
		// Highlights the unused-coupon tab to match the list just bound, the same styling the
		// btnCoupon click applies.
		btnCoupon.setBackgroundResource(R.drawable.bg_button2);
		btnCoupon.setTextColor(getResources().getColor(R.color.white));
		btnCouponUse.setBackgroundResource(R.drawable.bg_button3);
		btnCouponUse.setTextColor(getResources().getColor(R.color.textOrange));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Promotion pomotion = null;
				// position - 1 skips the header row the pull-to-refresh list keeps at index 0, so
				// tapping row 1 reads listCoupon.get(0).
				Coupon coupon = listCoupon.get(position - 1);
				// Linear search for the first promotion whose id equals the coupon's; if none
				// matches, the tap opens nothing.
				for (int i = 0; i < listPromotion.size(); i++) {
					if (listPromotion.get(i).promotion_id.equals(coupon.promotion_id)) {
						pomotion = listPromotion.get(i);
						break;
					}
				}
				if (pomotion != null && coupon != null) {
					Intent barcode = new Intent(mActivity, DialogBarcode.class);
					barcode.putExtra("object", pomotion);
					barcode.putExtra("object2", coupon);
					barcode.putExtra("isShow", false);

					startActivity(barcode);
				}
			}
		});
		// After an appended page, selects the row just past the last visible one; for example, a
		// last visible row of 9 selects row 10.
		if (start_index > 0) {
			int old_pos = listView.getRefreshableView().getLastVisiblePosition() + 1;
			listView.getRefreshableView().setSelection(old_pos);
		}
	}

	private void parserJsonGetCoupon(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());

			// Coupons and promotions accumulate across pages unless this is a fresh load, while
			// used coupons are rebuilt from every response.
			if (listCoupon == null || start_index == 0) {
				listCoupon = new ArrayList<>();
			}
			listCoupon_isUse = new ArrayList<>();
			if (listPromotion == null || start_index == 0) {
				listPromotion = new ArrayList<>();
			}

			JSONArray jsArr = data.getJSONArray("coupons");
			// Each entry is parsed on its own, so one malformed coupon is logged and skipped
			// instead of dropping the rest.
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					Coupon coupon = Coupon.parserJson(jsArr.getJSONObject(i).toString());
					listCoupon.add(coupon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// If this array is missing, the JSONException is caught below: lists filled before it
			// keep their entries and later arrays are not read.
			JSONArray jsUsedCoupons = data.getJSONArray("used_coupons") ;
			for (int i = 0; i < jsUsedCoupons.length(); i++) {
				try {
					Coupon coupon = Coupon.parserJson(jsUsedCoupons.getJSONObject(i).toString());
					listCoupon_isUse.add(coupon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			JSONArray jsPromotions = data.getJSONArray("promotions");
			for (int i = 0; i < jsPromotions.length(); i++) {
				try {
					Promotion promotion = Promotion.parserJson(jsPromotions.getJSONObject(i).toString());
					listPromotion.add(promotion);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getCoupon(int start_limit) {
		// The request carries the session token and the offset, and every callback posts its work
		// to the UI thread because it touches the shared lists and views.
		CallService.apiGetCoupon(mActivity, GlobalUtils.userProfile.token_id, start_limit, 10000,
				new CallBackService() {
					@Override
					public void onSuccess(final Object obj) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// A payload that is not a String skips both parsing and
									// setPage; parse errors inside the parser are logged there, so
									// setPage still runs on whatever was filled.
									String json = (String) obj;
									parserJsonGetCoupon(json);
									setPage();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}

					@Override
					public void onServerError(final Object obj) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JsonStatus js = (JsonStatus) obj;
									// Shows the server's message in the current language; if obj
									// is not a JsonStatus or the dialog fails, the host activity
									// is finished.
									KCDialog.openDialog(getActivity(), GlobalUtils.getText(js.friendly_msg_en,js.friendly_msg_th), new ConfigActivity(true, false));
								} catch (Exception e) {
									e.printStackTrace();
									getActivity().finish();
								}
							}
						});
					}

					@Override
					public void onError(final String err) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								KCDialog.openDialog(getActivity(), GlobalUtils.error_msg1, new ConfigActivity(true, false));
							}
						});
					}
				});
	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_mycoupon;
	}

	private void initView(View pageView) {
		listView = (PullToRefreshListView) pageView.findViewById(R.id.listView1);
		btnCoupon = (Button) pageView.findViewById(R.id.btnCoupon);
		btnCouponUse = (Button) pageView.findViewById(R.id.btnCouponUse);

		// Labels are replaced only for English, otherwise the layout's own text stays.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnCoupon.setText("Coupon");
			btnCouponUse.setText("Used Coupon");
		}

		// DISABLED switches off the pull gesture on this list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				try {
					// The next offset equals the number of unused coupons already held, so 25
					// loaded asks from 25; with no list yet it starts at 0.
					if (listCoupon != null) {
						try {
							start_index = listCoupon.size();
						} catch (Exception e) {
							e.printStackTrace();
							start_index = 0;
						}
					} else {
						start_index = 0;
					}
					getCoupon(start_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The refresh indicator is cleared after 500 ms whatever the request's state,
				// since getCoupon returns before the response arrives.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 500);
			}
		});

		btnCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same binding and tap handler as setPage, restored here because the used tab
				// clears the handler.
				adp = new AdapterListViewCoupon(mActivity, listPromotion, listCoupon, false);
				listView.setAdapter(adp);
				btnCoupon.setBackgroundResource(R.drawable.bg_button2);
				btnCoupon.setTextColor(getResources().getColor(R.color.white));
				btnCouponUse.setBackgroundResource(R.drawable.bg_button3);
				btnCouponUse.setTextColor(getResources().getColor(R.color.textOrange));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						Promotion pomotion = null;
						Coupon coupon = listCoupon.get(position - 1);
						for (int i = 0; i < listPromotion.size(); i++) {
							if (listPromotion.get(i).promotion_id.equals(coupon.promotion_id)) {
								pomotion = listPromotion.get(i);
								break;
							}
						}
						if (pomotion != null && coupon != null) {
							Intent barcode = new Intent(mActivity, DialogBarcode.class);
							barcode.putExtra("object", pomotion);
							barcode.putExtra("object2", coupon);
							barcode.putExtra("isShow", false);

							startActivity(barcode);
						}
					}
				});
				System.gc();
			}
		});
		btnCouponUse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The used list is shown with the adapter flag set to true and taps cleared, so
				// used coupons open no barcode screen.
				adp = new AdapterListViewCoupon(mActivity, listPromotion, listCoupon_isUse, true);
				listView.setAdapter(adp);
				listView.setOnItemClickListener(null);
				btnCoupon.setBackgroundResource(R.drawable.bg_button3);
				btnCoupon.setTextColor(getResources().getColor(R.color.textOrange));
				btnCouponUse.setBackgroundResource(R.drawable.bg_button2);
				btnCouponUse.setTextColor(getResources().getColor(R.color.white));
				System.gc();
			}
		});
	}

}
