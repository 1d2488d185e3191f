/*
 * Checks how ExtendedSensorRecord writes itself to JSON and reads itself back, and the labels it
 * gives keys and types. Robolectric supplies the string resources and default preferences through
 * the application context. The tests expect toJson to write only the keys of the record's type and
 * to leave out unset values. They expect the JSON constructor to accept numbers given as strings
 * and to fall back to defaults for absent keys.
 */
package cydania.g360.cydania.bluetooth.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import cydania.g360.cydania.bluetooth.stonex.TiltData;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtendedSensorRecordTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void toJsonWritesTheKeysOfTheType() throws JSONException {
        // A Locator record is expected to carry depth_m but none of the Rover keys, such as
        // rawLatitude and deviceHeightOffset.
        JSONObject locator = new ExtendedSensorRecord(AbstractSensorRecord.Type.Locator).toJson();
        assertEquals("Locator", locator.getString("type"));
        assertTrue(locator.has("depth_m"));
        assertFalse(locator.has("rawLatitude"));
        assertFalse(locator.has("deviceHeightOffset"));

        // Only hDop is set. The absent vDop, velocity and angle show that unset values are left
        // out, not written as placeholders.
        ExtendedSensorRecord rover = new ExtendedSensorRecord(AbstractSensorRecord.Type.Rover);
        rover.hDop = 0.8;
        JSONObject json = rover.toJson();
        assertFalse(json.has("depth_m"));
        assertTrue(json.has("deviceHeightOffset"));
        assertTrue(json.has("rawLatitude"));
        assertEquals(0.8, json.getDouble("hDop"), 0);
        assertFalse(json.has("vDop"));
        assertFalse(json.has("velocity"));
        assertFalse(json.has("angle"));
    }

    @Test
    public void jsonWithEveryKeyGivesTheRecord() throws JSONException {
        // "Locator" matches the enum constant's name, which is the form SensorRecord.toJson writes
        // for type.
        JSONObject json = new JSONObject().put("type", "Locator").put("geoidAdded", true)
                .put("antennaMode", "Peak");
        for (String key : new String[]{"format", "mode", "signalStrength_dB", "frequency_Hz",
                "current_mA", "gain_dB", "depthEstimationType", "depth_m", "antennaType",
                "directionText", "logNumber", "rawAltitude", "rawLatitude", "rawLongitude", "geoid",
                "velocity", "dir", "deviceHeightOffset", "nmeaQualityType", "rtkAge", "rtkStatus",
                "pDop", "hDop", "vDop", "hrms", "vrms", "distanceToLastLog", "compassAngle",
                "vectorSeparation", "measuredVectorOffset", "protocols"}) {
            // Every numeric key is given as the integer 2. The test expects depth_m to come back
            // as the float 2.
            json.put(key, 2);
        }
        for (String key : new String[]{"angle", "orientation", "dx", "dy", "dz"}) {
            // The tilt keys are given as the strings "3.5", so the constructor must convert them.
            // The key "angle" is expected to fill tiltAngle.
            json.put(key, "3.5");
        }

        ExtendedSensorRecord rec = new ExtendedSensorRecord(json);
        assertEquals(AbstractSensorRecord.Type.Locator, rec.type);
        assertEquals("Peak", rec.antennaMode);
        assertEquals(2f, rec.depth_m, 0f);
        assertEquals(3.5, rec.tiltAngle, 0);
        assertEquals(3.5, rec.dz, 0);
    }

    @Test
    public void toJsonIsReadBack() throws JSONException {
        ExtendedSensorRecord locator = new ExtendedSensorRecord(AbstractSensorRecord.Type.Locator);
        locator.mode = "PEAK";
        locator.antennaMode = "Peak";
        // The zero delta at the check requires the float to come back unchanged after the JSON
        // round trip.
        locator.depth_m = 1.24f;
        ExtendedSensorRecord rec = new ExtendedSensorRecord(locator.toJson());
        assertEquals("PEAK", rec.mode);
        assertEquals("Peak", rec.antennaMode);
        assertEquals(1.24f, rec.depth_m, 0f);
        // format was never set, so it is expected to stay null instead of becoming an empty value.
        assertNull(rec.format);

        ExtendedSensorRecord rover = new ExtendedSensorRecord(AbstractSensorRecord.Type.Rover);
        rover.hDop = 0.8;
        rec = new ExtendedSensorRecord(rover.toJson());
        assertEquals(0.8, rec.hDop, 0);
        // pDop was never written, so reading it back must give DEFAULT_VALUE, while the unset
        // object field velocity stays null.
        assertEquals(ExtendedSensorRecord.DEFAULT_VALUE, rec.pDop, 0);
        assertNull(rec.velocity);
    }

    @Test
    public void keysGetTheirLabels() {
        assertEquals("Model", ExtendedSensorRecord.getStringForKey("deviceModel", context));
        assertEquals("Geoid Separation", ExtendedSensorRecord.getStringForKey("geoid", context));
        // A key with no label is expected to be returned as it is.
        assertEquals("unknown", ExtendedSensorRecord.getStringForKey("unknown", context));
        assertEquals("Depth [m]", ExtendedSensorRecord.getStringForKey("depth_m", context));

        // commit writes synchronously, so the next call already sees it. "IMPERIAL" is the
        // constant name that UnitHelper.Unit.valueOf reads, and lengthUnit maps it to "ft".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unit", "IMPERIAL").commit();
        assertEquals("Depth [ft]", ExtendedSensorRecord.getStringForKey("depth_m", context));
    }

    @Test
    public void typesGetTheirTitles() {
        assertEquals("Locator information",
                ExtendedSensorRecord.getInfoStringForType(AbstractSensorRecord.Type.Locator, context));
        assertEquals("Smartphone information",
                ExtendedSensorRecord.getInfoStringForType(AbstractSensorRecord.Type.Smartphone, context));
        assertEquals("Rover information",
                ExtendedSensorRecord.getInfoStringForType(AbstractSensorRecord.Type.Rover, context));
        // NMEA is the only type here whose title lacks the word "information".
        assertEquals("NMEA", ExtendedSensorRecord.getInfoStringForType(AbstractSensorRecord.Type.NMEA, context));
    }

    @Test
    public void tiltDataIsWritten() throws JSONException {
        ExtendedSensorRecord rec = new ExtendedSensorRecord(AbstractSensorRecord.Type.Rover);
        // The TiltData values 2.5, 45, 0.1, 0.2 and 0.3 are expected under the keys angle,
        // orientation, dx, dy and dz.
        rec.addTiltData(new TiltData(2.5, 45, 0.1, 0.2, 0.3));

        JSONObject json = rec.toJson();
        assertEquals(2.5, json.getDouble("angle"), 0);
        assertEquals(45, json.getDouble("orientation"), 0);
        assertEquals(0.1, json.getDouble("dx"), 0);
        assertEquals(0.2, json.getDouble("dy"), 0);
        assertEquals(0.3, json.getDouble("dz"), 0);
    }
}
