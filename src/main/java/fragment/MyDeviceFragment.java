/*
 * Fetches the signed-in user's registered devices and shows them in a list, or a "not found" panel
 * when there are none. The host activity must be a MainFragment, whose right-hand button is
 * relabelled to open AddDeviceActivity; a successful return from that screen triggers a fresh
 * fetch. GetDevice posts the response to the UI thread, parserJsonGetListUserDevices fills
 * listUserDevices, and setPage decides whether the list or the panel is visible.
 */
package fragment;

import activity.AddDeviceActivity;
import activity.KCDialog;

import adepter.AdapterListViewUserDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.ConfigActivity;

import com.fenrarel.teegee.R;

import java.util.ArrayList;

import json.JsonStatus;

import model.UserDevices;

import org.json.JSONArray;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class MyDeviceFragment extends Fragment {

	private ListView listView;
	private FrameLayout fl;
	private Activity mActivity;
	private Button btnR;
	private ArrayList<UserDevices> listUserDevices;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = this.getActivity();
		initView(pageView);
		GetDevice();
		return pageView;
	}

	/**
	 * Gives the host's shared button only when the host is a MainFragment, otherwise null.
	 */
	private Button getButtonR() {
		Button button = null;
		if (getActivity() != null && getActivity() instanceof MainFragment) {
			MainFragment mainFragment = (MainFragment) getActivity();
			button = mainFragment.getButtonR();
		}
		return button;
	}

	private void parserJsonGetListUserDevices(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());

			// The list is replaced before the array is read, so a missing "user_devices" leaves an
			// empty list, while a missing "data" keeps the previous list, null on the first load.
			listUserDevices = new ArrayList<>();
			JSONArray jsArr = data.getJSONArray("user_devices");
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					UserDevices userDevices = UserDevices.parserJson(jsArr.getJSONObject(i).toString());
					listUserDevices.add(userDevices);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void GetDevice() {
		// Without a user profile no request is made and the view keeps its initial state: panel
		// hidden and list empty.
		if (GlobalUtils.userProfile != null) {
			CallService.apiGetDevice(mActivity, GlobalUtils.userProfile.token_id, new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								String json = (String) obj;
								parserJsonGetListUserDevices(json);
								setPage();
							} catch (Exception e) {
								// Any failure while parsing or binding falls back to the not-found
								// panel.
								e.printStackTrace();
								fl.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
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
								KCDialog.openDialog(getActivity(), GlobalUtils.getText(js.friendly_msg_en,js.friendly_msg_th),new ConfigActivity(true,false));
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
							KCDialog.openDialog(getActivity(), GlobalUtils.error_msg1,new ConfigActivity(true,false));
						}
					});
				}
			});
		}
	}

	private void setPage() {
		// Null and empty both show the panel; only a non-empty list shows the ListView, though an
		// adapter is bound even when the list is empty.
		if (listUserDevices == null) {
			fl.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (listUserDevices.size() > 0) {
				fl.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				fl.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			AdapterListViewUserDevice adp = new AdapterListViewUserDevice(mActivity, listUserDevices);
			listView.setAdapter(adp);
		}
	}

	private int contentLayoutInFlateID() {
		// Reuses the booking list layout, which provides listView1, fl and txt.
		return R.layout.fragment_list_booking;
	}

	private void initView(View v) {
		listView = (ListView) v.findViewById(R.id.listView1);
		fl = (FrameLayout) v.findViewById(R.id.fl);
		fl.setVisibility(View.GONE);
		// btnR is null when the host is not a MainFragment, and the setText below then throws.
		btnR = getButtonR();
		btnR.setText(GlobalUtils.getText("Add", "เพิ่ม"));
		TextView txt = (TextView) v.findViewById(R.id.txt);
		txt.setText(GlobalUtils.getText("not found", "ไม่พบอุปกรณ์"));

		btnR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent page = new Intent(mActivity, AddDeviceActivity.class);
				// Request code 146 is matched in onActivityResult to reload the list.
				startActivityForResult(page, 146);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK together with code 146 reloads the devices; every result still reaches
		// super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 146:
				GetDevice();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
