/*
 * Plain serializable holder for app version data whose defaults are -1, false and empty strings,
 * so unset fields are never null.
 */
package model;

import java.io.Serializable;

public class VersionApp implements Serializable {
    private static final long serialVersionUID = 1l;
    public int android_version = -1;
    public boolean android_forceupdate = false;
    public String android_link = "";
    public String title = "";
    public String message = "";
}
