/*
 * Parses a booking record from JSON into public fields, including a nested list of StateBooking
 * entries. parserJson reads the scalar keys through MWZJsonObject, each with an empty string or 0
 * as the default, then builds state_date from the state_date array. Failures are printed rather
 * than thrown, so the caller always receives an object, possibly partly filled.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class BookingDetail implements Serializable{

	public int active;
	public String address;
	public String birthdate;
	public String booking_id;
	public String branch_id;
	public String cache_state_date;
	public String confirmation_time;
	public String coupon_code;
	public int coupon_status;
	public String created_at;
	/**
	 * The _1970 fields are read as long values next to their string counterparts, with 0 as the
	 * default.
	 */
	public long created_at_1970;
	public String expire_date;
	public String firstname;
	public int gender;
	public String image;
	public String lastname;
	public String mobile;
	public String model_id;
	public String order_price;
	public String order_time;
	public String passport;
	public String product_id;
	public int quota_number;
	public String remark;
	public int show_upload_slip;
	public String start_date;
	public ArrayList<StateBooking> state_date;
	public int status;
	public String status_en;
	public String status_th;
	public String thaiid;
	public String updated_at;
	public long updated_at_1970;
	public int use_passport;
	public String user_id;

	
	public static BookingDetail parserJson(String json){
		BookingDetail obj=new BookingDetail();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.active=js.getInt("active", 0);
			obj.address=js.getString("address", "");
			obj.birthdate=js.getString("birthdate", "");
			obj.booking_id=js.getString("booking_id", "");
			obj.branch_id=js.getString("branch_id", "");
			obj.cache_state_date=js.getString("cache_state_date", "");
			obj.confirmation_time=js.getString("confirmation_time", "");
			obj.coupon_code=js.getString("coupon_code", "");
			obj.coupon_status=js.getInt("coupon_status", 0);
			obj.created_at=js.getString("created_at", "");
			obj.created_at_1970=js.getLong("created_at_1970", 0);
			obj.expire_date=js.getString("expire_date", "");
			obj.firstname=js.getString("firstname", "");
			obj.gender=js.getInt("gender", 0);
			obj.image=js.getString("image", "");
			obj.lastname=js.getString("lastname", "");
			obj.mobile=js.getString("mobile", "");
			obj.model_id=js.getString("model_id", "");
			obj.order_price=js.getString("order_price", "");
			obj.order_time=js.getString("order_time", "");
			obj.passport=js.getString("passport", "");
			obj.product_id=js.getString("product_id", "");
			obj.quota_number=js.getInt("quota_number", 0);
			obj.remark=js.getString("remark", "");
			obj.show_upload_slip=js.getInt("show_upload_slip", 0);
			obj.status=js.getInt("status", 0);
			obj.status_en=js.getString("status_en", "");
			obj.status_th=js.getString("status_th", "");
			obj.thaiid=js.getString("thaiid", "");
			obj.updated_at=js.getString("updated_at", "");
			obj.updated_at_1970=js.getLong("updated_at_1970", 0);
			obj.user_id=js.getString("user_id", "");
			obj.use_passport=js.getInt("use_passport", 0);

			// The list is created only after every scalar read succeeds, so an earlier exception
			// leaves state_date null rather than empty, and code reading it must allow for that.
			JSONArray jsArr=js.getJSONArray("state_date");
			obj.state_date=new ArrayList<StateBooking>();
			for (int i = 0; i < jsArr.length(); i++) {
				try {
					// Each element is fetched as a string and parsed by StateBooking. The inner
					// try skips an element that fails and keeps the rest, so with three elements
					// and a bad second one the list ends with two.
					obj.state_date.add(StateBooking.parserJson(jsArr.getString(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Catches failures from the outer reads, including the array lookup itself.
			e.printStackTrace();
		}
		return obj;
	}

}
