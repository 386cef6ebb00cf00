/*
 * Holds the signed-in user's profile: parserJson builds it from a JSON object string, save writes
 * it through FileIO under the file name login.dat, and getUserProfile reads it back from that same
 * name. Parsing also stamps the current GlobalUtils.lang value into land_app. Every method logs
 * and swallows its exceptions, so a failed save is silent and a failed load returns null.
 */
package model;

import android.content.Context;

import java.io.Serializable;

import utils.FileIO;
import utils.GlobalUtils;
import utils.MWZJsonObject;

/**
 * With serialVersionUID fixed at 1, a stored profile still loads after fields are added, but Java
 * deserialization skips field initializers, so fields absent from the stored stream, such as
 * address2 or passport, come back null rather than an empty string.
 */
public class UserProfile implements Serializable {
    /**
     * The one name used by both save and getUserProfile; changing it makes profiles stored under
     * the old name unreachable.
     */
    public static final String filename = "login.dat";
    private static final long serialVersionUID = 1l;
    public String acc_points;
    public String address;
    public String birthdate;
    public long birthdate_1970;
    public String created_at;
    public long created_at_1970;
    public String email;
    public String enable;
    public String fb_firstname;
    public String fb_lastname;
    public String fbid;
    public String firstname;
    public int gender;
    public String image;
    public int is_validated;
    public String last_login;
    public String lastname;
    public int level;
    public String mobile;
    public int points;
    public String thaiid;
    public String token_id;
    public String updated_at;
    public long updated_at_1970;
    public String user_id;
    public String username;
    /**
     * Starts at 1 and is overwritten by parserJson with GlobalUtils.lang; if parsing throws before
     * that last step, 1 remains.
     */
    public int land_app = 1;

    /**
     * Not read by parserJson; they keep these initial values after parsing.
     */
    public String address2 = "";
    public String passport = "";
    public boolean use_passport = false;


    public static UserProfile parserJson(String data) {
        UserProfile obj = new UserProfile();
        try {
            MWZJsonObject js = new MWZJsonObject(data);
            obj.acc_points = js.getString("acc_points", "");
            obj.address = js.getString("address", "");
            obj.birthdate = js.getString("birthdate", "");
            obj.birthdate_1970 = js.getLong("birthdate_1970", 0);
            obj.created_at = js.getString("created_at", "");
            obj.created_at_1970 = js.getLong("created_at_1970", 0);
            obj.email = js.getString("email", "");
            obj.enable = js.getString("enable", "");
            obj.fbid = js.getString("fbid", "");
            obj.fb_firstname = js.getString("fb_firstname", "");
            obj.fb_lastname = js.getString("fb_lastname", "");
            obj.firstname = js.getString("firstname", "");
            obj.gender = js.getInt("gender", 0);
            obj.image = js.getString("image", "");
            obj.is_validated = js.getInt("is_validated", 0);
            obj.lastname = js.getString("lastname", "");
            obj.last_login = js.getString("last_login", "");
            obj.level = js.getInt("level", 0);
            obj.mobile = js.getString("mobile", "");
            obj.points = js.getInt("points", 0);
            obj.thaiid = js.getString("thaiid", "");
            obj.token_id = js.getString("token_id", "");
            obj.updated_at = js.getString("updated_at", "");
            obj.updated_at_1970 = js.getLong("updated_at_1970", 0);
            obj.username = js.getString("username", "");
            obj.user_id = js.getString("user_id", "");
            // Taken from the app-wide GlobalUtils.lang at parse time, not from the JSON.
            obj.land_app = GlobalUtils.lang;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj

                ;
    }


    /**
     * Any write failure is logged and swallowed; the caller cannot tell whether the profile was
     * stored.
     */
    public static void save(Context context, UserProfile data) {
        try {
            FileIO.writeObject(context, data, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when readObject throws or when the stored object is not a UserProfile, since
     * the cast's ClassCastException is caught as well.
     */
    public static UserProfile getUserProfile(Context context) {
        UserProfile obj = null;
        try {
            obj = (UserProfile) FileIO.readObject(context, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
