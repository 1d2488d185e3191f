package cydania.g360.activities;

import android.app.Activity;
import android.content.Context;

/**
 * The app's screen for a connected locator.
 */
public class ActMoment extends Activity {

    /**
     * @param context any context of the app
     * @param id      the string resource
     * @return the resource's text
     */
    public static String getCustomString(Context context, int id) {
        return context.getString(id);
    }
}
