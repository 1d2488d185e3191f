/*
 * Feeds single text lines to vLoc3RTKPro.parse and checks what gets collected. The tests expect a
 * line to count only if it is complete, numeric and has a non-negative depth, and each counted
 * line to add exactly one Locator record. Codes outside the known ranges still let the line count
 * but leave their fields null. parseGPS is expected to report whether a valid depth is currently
 * held.
 */
package cydania.g360.cydania.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cydania.g360.cydania.bluetooth.sensors.AbstractSensorRecord;
import cydania.g360.cydania.bluetooth.sensors.ExtendedSensorRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class vLoc3RTKProTest {

    /** Log 42, frequency 8192 Hz, depth 1.236, direction 1, locate view 5, mode 0. */
    static final String LINE = "LOG,1,42,SN123,8192,1.236,55.5,1,5,0,30,0.1,0.2,90.0,2.5";

    private final vLoc3RTKPro device = new vLoc3RTKPro();

    @Test
    public void parseCollectsOnlyWholeLines() {
        assertTrue(device.parse(LINE));
        assertEquals(1, device.getCollectedRecords().size());

        // The three rejected lines have too few fields, a depth of -1, and a non-numeric
        // frequency. The count staying at 1 shows that a rejected line adds no record.
        assertFalse(device.parse("LOG,1,42,SN123,8192"));
        assertFalse(device.parse("LOG,1,42,SN123,8192,-1,55.5,1,5,0"));
        assertFalse(device.parse("LOG,1,42,SN123,abc,1.236,55.5,1,5,0,30,0.1,0.2,90.0,2.5"));
        assertEquals(1, device.getCollectedRecords().size());
    }

    @Test
    public void parseGPSTellsWhetherDepthIsHeld() {
        assertFalse(device.parseGPS("LOG,1,42,SN123,8192"));
        assertTrue(device.parseGPS(LINE));

        // After this rejected line, parseGPS on the full line returns false. So its result depends
        // on the state left by the last parse, not only on its argument.
        device.parse("LOG,1,42,SN123,8192,-1,55.5,1,5,0");
        assertFalse(device.parseGPS(LINE));
    }

    @Test
    public void collectedRecordHoldsTheReading() {
        device.parse(LINE);
        ExtendedSensorRecord rec = device.getCollectedRecords().get(0);

        assertEquals(AbstractSensorRecord.Type.Locator, rec.type);
        // deviceName is the class name, while deviceModel is the readable name of the model's Type
        // constant.
        assertEquals("vLoc3RTKPro", rec.deviceName);
        assertEquals("vLoc3 RTK-Pro", rec.deviceModel);
        assertEquals("SN123", rec.deviceSerial);
        assertEquals("PEAK", rec.mode);
        assertEquals("REVERSE", rec.direction);
        assertEquals("V9800LEFTRIGHT", rec.locateView);
        // The depth 1.236 is expected as 1.24f, rounded to two decimals.
        assertEquals(1.24f, rec.depth_m, 0f);
        assertEquals(8192, rec.frequency_Hz, 0);
    }

    @Test
    public void codesOutOfRangeLeaveTheirFieldsUnset() {
        // The codes 3, 12 and 5 for direction, locate view and mode are out of range, yet the line
        // is still accepted.
        assertTrue(device.parse("LOG,1,42,SN123,8192,1.236,55.5,3,12,5,30,0.1,0.2,90.0,2.5"));
        ExtendedSensorRecord rec = device.getCollectedRecords().get(0);

        assertNull(rec.mode);
        assertNull(rec.direction);
        assertNull(rec.locateView);
    }
}
