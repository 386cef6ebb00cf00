/*
 * Plain serializable holder for a Facebook user's id, name, email, gender and birthday; nothing
 * here parses or fills it.
 */
package model;

import java.io.Serializable;

public class UserFacebook implements Serializable {
    private static final long serialVersionUID = 1l;
    public String fbid;
    public String birthday;
    public String email;
    public String firstname;
    public String gender;
    public String lastname;
}
