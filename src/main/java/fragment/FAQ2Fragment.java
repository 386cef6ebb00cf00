/*
 * Fetches the FAQ data once the view is created, when a user profile exists, and shows it in a
 * list through AdapterListViewDataFAQ. The list's flat positions span the sub-questions of all
 * groups in order, so a tap is mapped back to one group's sub-item and passed to
 * DetialFAQActivity. Connection errors and server errors are shown in a dialog on the UI thread.
 */
package fragment;

import activity.DetialFAQActivity;
import activity.KCDialog;

import adepter.AdapterListViewDataFAQ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import base.ConfigActivity;

import com.fenrarel.teegee.R;

import json.JsonFAQ;
import json.JsonStatus;

import model.DataSubFAQ;
import model.ListDtaFAQ;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;

public class FAQ2Fragment extends Fragment{

	private ListView listview;
	private ListDtaFAQ data;
	private Activity mActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		// Kept for the reply callbacks, which may run after the fragment is detached.
		mActivity = getActivity();
		initView(pageView);
		callService();
		return pageView;
	}
	
	
	private void initView(View pageView) {
		listview = (ListView) pageView.findViewById(R.id.listViewFAQ);
	}
	
	private void callService() {
		
		// Without a profile no request is sent and the list stays empty.
		if(GlobalUtils.userProfile != null){
		CallService.apiGetFAQ2(getActivity(),GlobalUtils.userProfile.token_id , new CallBackService() {
			
			@Override
			public void onSuccess(Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							String json = (String) obj;
							JsonFAQ js = new JsonFAQ();
							js.LoadJSONString(json);
							// Kept in a field so the click listener can map positions against the
							// same data the adapter shows.
							data = js.data;
							
							AdapterListViewDataFAQ adapter =
									new AdapterListViewDataFAQ(mActivity,js.data);

							listview.setAdapter(adapter);
							
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

									Intent detialFAQActivity = new Intent(getActivity(), DetialFAQActivity.class);

									// Walks the groups, subtracting each group's size until the
									// index fits: with group sizes 3 and 2, position 4 becomes 1
									// after the first group and picks the second group's sub-item
									// 1.
									int index =  position;

									for(int i = 0 ; i < data.data.size() ; i++){
										if(index < data.data.get(i).listSubFAQ.size()){
											DataSubFAQ sub = data.data.get(i).listSubFAQ.get(index);
											detialFAQActivity.putExtra("SubFAQ", sub);
											break;
										}else{
											index -= data.data.get(i).listSubFAQ.size();
										}
									}

									// If the position exceeds all sub-items, no "SubFAQ" extra is
									// put and the activity still starts.
									getActivity().startActivity(detialFAQActivity);

								}


							});
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
			}
			
			@Override
			public void onError(String err) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(true, false));
					}
				});
			}
			
			@Override
			public void onServerError(Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The payload is cast to JsonStatus for the message in the current
							// language; if the cast or dialog fails, the host activity is
							// finished.
							JsonStatus js =(JsonStatus) obj;
							KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, false));
						} catch (Exception e) {
							e.printStackTrace();
							mActivity.finish();
						}
					}
				});
				
			}
		});
		
	}}
	
	public int contentLayoutInFlateID() {
		return R.layout.fragment_faq2;
	}
	

}
