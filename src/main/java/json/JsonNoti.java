/*
 * Stores each incoming notification payload in a serialized list file under the next free id.
 * loadJson builds a DataJsonNoti from the payload, the app version and the current user. It then
 * loads the stored list with getListNoti, appends the record and writes the list back with
 * saveListDataNoti.
 */
package json;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import service.CallService;

import utils.FileIO;
import utils.GlobalUtils;

public class JsonNoti implements Serializable{
	private static final long serialVersionUID = 1L;
	public Context ac;
	public static final String filename="listnoti.dat";
	public int index=-1;
	public JsonNoti(Context ac) {
		this.ac = ac;
		index=-1;
	}
	public void loadJson(String jsonData,boolean isLink){
		try {
			JSONObject js = new JSONObject(jsonData);
			DataJsonNoti obj=new DataJsonNoti();
			// action is required: if it is missing, the exception ends loadJson and nothing is
			// saved, while a missing object_id or booking_id becomes an empty string.
			String action = js.getString("action");
			obj.isLink=isLink;
			obj.action=action;
			
			try {
				String object_id = js.getString("object_id");
				obj.object_id=object_id;
			} catch (Exception e) {
				obj.object_id="";
				e.printStackTrace();
			}
			try {
				String booking_id = js.getString("booking_id");
				obj.booking_id=booking_id;
			} catch (Exception e) {
				e.printStackTrace();
				obj.booking_id="";
			}
			
			obj.versioncode=CallService.getVersionCode(ac);
			if (GlobalUtils.userProfile != null){
				obj.user_id=GlobalUtils.userProfile.user_id;
			}else{
				obj.user_id="";
			}
			
			ListDataJsonNoti list = getListNoti(ac);
			obj.id=0;
			// The new id is the largest stored id plus one: stored ids 1, 4, 2 give 5, and an
			// empty list gives 1. index keeps the last id assigned, or -1 before any.
			index=0;
			for(int i =0;i<list.data.size();i++){
				if(list.data.get(i).id>index){
					index=list.data.get(i).id;
				}
			}
			index=index+1;
			obj.id=index;
			list.data.add(obj);
			saveListDataNoti(ac,list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean saveListDataNoti(Context ac,ListDataJsonNoti list){
		return FileIO.writeObject(ac, list, filename);
	}
	
	/**
	 * Never returns null: a missing or unreadable file yields a new empty list.
	 */
	public static ListDataJsonNoti getListNoti(Context ac){
		ListDataJsonNoti noti;
		try {
			noti = (ListDataJsonNoti) FileIO.readObject(ac, filename);
			if(noti!=null){
				return noti;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		noti = new ListDataJsonNoti();
		return noti;
	}
}
