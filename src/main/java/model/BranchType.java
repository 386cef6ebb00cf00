/*
 * Parses a branch type from JSON, mainly to supply the logo that Branch.getLogoType matches by
 * branch_type_id.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class BranchType implements Serializable{

	private static final long serialVersionUID = 1L;
	public String image_logo;
	public int branch_type_id;
	public String desc_en;
	public String desc_th;
	public String name;
	public String title_en;
	public String title_th;
	
	public static BranchType parserJson(String json){
		BranchType obj=new BranchType();
		try {
			MWZJsonObject js=new MWZJsonObject(json);
			obj.image_logo=js.getString("image_logo", "");
			// Read with -1 as the default; if parsing throws earlier, it stays 0, which
			// getLogoType would match against a branch of type 0.
			obj.branch_type_id=js.getInt("branch_type_id", -1);
			obj.desc_en=js.getString("desc_en", "");
			obj.desc_th=js.getString("desc_th", "");
			obj.name=js.getString("name", "");
			obj.title_en=js.getString("title_en", "");
			obj.title_th=js.getString("title_th", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

}
