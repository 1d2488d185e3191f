package cydania.g360.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The unit of length that the user has chosen.
 */
public class UnitHelper {

    /**
     * The units of length.
     */
    public enum Unit {
        METRIC, IMPERIAL
    }

    private static final String PREF_UNIT = "unit";

    /**
     * @param context any context of the app
     * @return the unit kept in the app's default preferences, metric unless set otherwise
     */
    public static Unit getCurrentSetUnit(Context context) {
        String unit = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_UNIT, Unit.METRIC.name());
        return Unit.valueOf(unit);
    }

    /**
     * @param unit the unit
     * @return the symbol of its length unit, "m" or "ft"
     */
    public static String lengthUnit(Unit unit) {
        return unit == Unit.IMPERIAL ? "ft" : "m";
    }
}
