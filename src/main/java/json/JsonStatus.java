/*
 * Parses the status envelope shared by server responses and keeps the parsed object in jsObj so
 * subclasses such as JsonGetBranchs can read their data. A missing key falls back to the field's
 * initial value, "" for strings and -1 for ints. Invalid JSON is caught, leaving jsObj null and
 * every field at its initial value.
 */
package json;

import java.io.Serializable;

import org.json.JSONException;

import utils.MWZJsonObject;

public class JsonStatus implements Serializable{
	private static final long serialVersionUID = 1L;
	public MWZJsonObject  jsObj;

	public String 
	debug_desc="",
	debug_info="",
	error_name="",
	friendly_msg_en="",
	friendly_msg_th="",
	open_link="",
	warning_name=""
	;
	public int 
	encryption=0,
	error_code=-1,
	force_logout=-1,
	is_cancel_open_link=-1,
	status=-1,
	warning_code=-1
	;
	public JsonStatus(String json) {
		super();
		try {
			jsObj = new MWZJsonObject(json);
			
			debug_desc=jsObj.getString("debug_desc",debug_desc);
			debug_info=jsObj.getString("debug_info",debug_info);
			// Falls back to -1 rather than its initial 0, so 0 remains only when the JSON did not
			// parse or the key held 0.
			encryption=jsObj.getInt("encryption",-1);
			error_code=jsObj.getInt("error_code",error_code);
			force_logout=jsObj.getInt("force_logout",force_logout);
			friendly_msg_en=jsObj.getString("friendly_msg_en",friendly_msg_en);
			friendly_msg_th=jsObj.getString("friendly_msg_th",friendly_msg_th);
			is_cancel_open_link=jsObj.getInt("is_cancel_open_link",is_cancel_open_link);
			open_link=jsObj.getString("open_link",open_link);
			status=jsObj.getInt("status",status);
			warning_code=jsObj.getInt("warning_code",warning_code);
			warning_name=jsObj.getString("warning_name",warning_name);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
