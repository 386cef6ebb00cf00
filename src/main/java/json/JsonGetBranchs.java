/*
 * Reads branch and branch-type lists from a response whose status fields JsonStatus has already
 * parsed. data.branchs and data.branch_type each fill their own list. An entry that fails to parse
 * is skipped, so a list can be shorter than its array.
 */
package json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Branch;
import model.BranchType;

import org.json.JSONArray;

import utils.MWZJsonObject;

public class JsonGetBranchs extends JsonStatus implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<Branch> listBranchs=new ArrayList<Branch>();
	public List<BranchType> listBranchTypes=new ArrayList<BranchType>();
	public JsonGetBranchs(String json) {
		super(json);
		try {
			// If the base class could not parse the JSON, jsObj is null here and the outer catch
			// leaves both lists empty.
			MWZJsonObject data = new MWZJsonObject(jsObj.getJSONObject("data").toString());
			// The empty default makes the loop run zero times when the key is missing.
			JSONArray jsArrBranch = new JSONArray();
			try {
				jsArrBranch = data.getJSONArray("branchs");
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < jsArrBranch.length(); i++) {
				try {
					listBranchs.add(Branch.parserJson(jsArrBranch.getJSONObject(i).toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			JSONArray jsArrBranchType = new JSONArray();
			try {
				jsArrBranchType = data.getJSONArray("branch_type");
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < jsArrBranchType.length(); i++) {
				try {
					listBranchTypes.add(BranchType.parserJson(jsArrBranchType.getJSONObject(i).toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
