/*
 * Holds one sales person's details read from a JSON object string, with the birthdate kept both as
 * text and as a _1970 long. parserJson passes an empty string or 0 as every fallback.
 */
package model;

import java.io.Serializable;

import utils.MWZJsonObject;

public class SaleDetail implements Serializable {

    public String birthdate;
    public long birthdate_1970;
    public String email;
    public int enable;
    public String firstname;
    public int gender;
    public String lastname;
    public String mobile;
    public String sale_id;
    public String username;

    /**
     * gender and enable come back as 0 when absent, the same as a stored 0; on any exception the
     * fields read so far are kept and the object is returned.
     */
    public static SaleDetail parserJson(String data) {
        SaleDetail obj = new SaleDetail();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.birthdate = js.getString("birthdate", "");
            obj.birthdate_1970 = js.getLong("birthdate_1970", 0);
            obj.email = js.getString("email", "");
            obj.enable = js.getInt("enable", 0);
            obj.firstname = js.getString("firstname", "");
            obj.gender = js.getInt("gender", 0);
            obj.lastname = js.getString("lastname", "");
            obj.mobile = js.getString("mobile", "");
            obj.sale_id = js.getString("sale_id", "");
            obj.username = js.getString("username", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
