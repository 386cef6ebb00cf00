/*
 * Plain holder pairing a display title and icon with an Intent to launch.
 */
package crop;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
