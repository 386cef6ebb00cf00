/*
 * Extends the org.json JSONObject with getters that take a default value and return it, instead of
 * throwing, when a key is missing or its value cannot be coerced. The constructors pass straight
 * through to the parent. getJSONArray is overridden so that a missing or non-array value yields a
 * new empty array instead of a JSONException.
 */
package utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MWZJsonObject extends JSONObject {

	public MWZJsonObject(String json)  throws JSONException {
		super(json);
	}

	public MWZJsonObject(Map copyFrom)  throws JSONException {
		super(copyFrom);
	}

	public MWZJsonObject(JSONTokener readFrom)  throws JSONException {
		super(readFrom);
	}

	public MWZJsonObject(JSONObject copyFrom, String[] names)  throws JSONException {
		super(copyFrom, names);
	}

	public MWZJsonObject()   throws JSONException {
		super();
	}
	
	public String getString(String name , String defultValue){
		try {
			// The default is replaced only if the parent call succeeds. org.json turns non-string
			// values into their text, so 5 comes back as "5".
			defultValue = super.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defultValue;
	}
	
	public int getInt(String name , int defultValue){
		try {
			// Numeric strings are coerced, so "12" returns 12, while "abc" or a missing key
			// returns the default.
			defultValue = super.getInt(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defultValue;
	}
	
	public long getLong(String name , long defultValue){
		try {
			defultValue = super.getLong(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defultValue;
	}

	public double getDouble(String name , double defultValue){
		try {
			defultValue = super.getDouble(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defultValue;
	}

	public boolean getBoolean(String name , boolean defultValue){
		try {
			defultValue = super.getBoolean(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defultValue;
	}
	
	@Override
	public JSONArray getJSONArray(String name){
		JSONArray arr_data;
		
		try {
			arr_data = super.getJSONArray(name);
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh empty array is returned for a missing key or a wrong type, so callers can
			// loop over the result without a null check.
			arr_data = new JSONArray();
		}
		
		return arr_data;
	}
}
