/*
 * Turns comma-separated strings from a locator into readings and hands them on as
 * ExtendedSensorRecord objects. parse strips whitespace, splits on commas and lets parseProtocol
 * fill the instance fields; only on success does it call the inherited collectData.
 * getSensorRecord copies those fields into a record. The fields are shared state across calls:
 * each holds the value from the last string that reached it, and parseGPS answers only from the
 * depth that earlier calls left.
 */
package cydania.g360.cydania.bluetooth;

import cydania.g360.bluetooth.AbstractBluetoothGeoDevice;
import cydania.g360.cydania.bluetooth.sensors.ExtendedSensorRecord;
import cydania.g360.util.Logger;
import cydania.g360.util.ParserHelper;

public class vLoc3RTKPro extends AbstractBluetoothDataCollector {

    /**
     * Operation Mode of the vLoc3RTKPro
     */
    public enum MODE {
        /**
         * Codes 0 to 4 at index 9 select these constants in declared order; any other code keeps
         * the previous mode.
         */
        PEAK, NULL, SONDE, BROAD_PEAK, PEAK_WITH_ERRORS
    }

    /**
     * Direction of the vLoc3RTKPro
     */
    public enum DIRECTION {
        /**
         * Codes 0, 1 and 2 at index 7 select these constants in order; any other code keeps the
         * previous direction.
         */
        FORWARDS, REVERSE, UNKNOWN
    }

    /**
     * Locate View of the vLoc3RTKPro
     */
    public enum LOCATEVIEW {
        /**
         * Codes 0 to 11 at index 8 select these constants in declared order; any other code keeps
         * the previous view.
         */
        VECTORS, TRANS_GRAPH, PLAN_VIEW, CLASSIC, SONDE, V9800LEFTRIGHT, V9800PASSIVE, A_FRAME, STETHOSCOPE, MARKER_LOCATE_DUAL_MODE, RESERVED, v5000CLASSIC
    }

    /**
     * Each field keeps the value from the most recent string that reached it until a later parse
     * overwrites it.
     */
    private String logNumber;
    private float current;
    private float compassAngle;
    private float depth;
    private float vectorSeparation;
    private float measuredVectorOffset;
    private float distanceFromLastLog;
    private int frequency;
    private DIRECTION sdDirection;
    private LOCATEVIEW locateView;
    private MODE mode;
    private int locatorGain;
    private String serialNumber;

    public vLoc3RTKPro() {
        this.name = "vLoc3RTKPro";
    }

    /**
     * Fills the sensor data if the string was recognized and collects it.
     *
     * @param spp the comma separated string
     * @return true if the string was recognized.
     */
    @Override
    public boolean parse(String spp) {
        // The \s class already covers carriage return and newline, so all whitespace, including
        // any inside values, is removed before splitting. For example, "A, B,\r\n" becomes "A,B,"
        // and splits into two fields, because String.split drops trailing empty strings.
        String[] content = spp.replaceAll("[\\s\r\n]", "").split("[,]");
        // Only six fields are checked here, while parseProtocol reads up to index 14; a shorter
        // array makes it throw, log and return false.
        if (content.length < 6)
            return false;

        // collectData runs only for a recognized string, so strings that fail to parse are never
        // collected.
        boolean parsed = parseProtocol(content);
        if (parsed) {
            collectData();
        }
        return parsed;
    }


    /**
     * Checks a GPS string of the device.
     *
     * @param spp the string
     * @return true if the string was recognized.
     */
    public boolean parseGPS(String spp) {
        String[] content = spp.replaceAll("[\\s\r\n]", "").split("[,]");
        if (content.length < 6)
            return false;

        // The split values are not read, so beyond the length check the answer depends only on the
        // depth left by earlier parse calls.
        return parseProtocolGPS(content);
    }

    /**
     * Checks whether a depth value is available.
     *
     * @param values the split string
     * @return true if a depth value is set
     */
    private boolean parseProtocolGPS(String[] values) {
        try {
            if (depth == -1) {
                return false;
            } else
                return true;
        } catch (Exception e) {
            Logger.warning("Vloc3RTKPro", "Error parsing vLoc3 RTK-Pro string: " + e.getLocalizedMessage());
            if (depth == -1)
                return true;
            else
                return false;
        }
    }

    /**
     * Parses the string and parses all specified values.
     *
     * @param values the split string
     * @return true if string well satisfied
     */
    private boolean parseProtocol(String[] values) {
        try {
            // Indices 0 and 1 are not read, and a full string needs 15 fields. They are assigned
            // in order, so if a value fails part way, the fields already set from this string keep
            // their new values.
            logNumber = values[2];
            serialNumber = values[3];
            frequency = ParserHelper.parseInt(values[4]);
            depth = ParserHelper.parseFloat(values[5]);
            current = ParserHelper.parseFloat(values[6]);
            switch (ParserHelper.parseInt(values[7])) {
                case 0: {
                    sdDirection = DIRECTION.FORWARDS;
                    break;
                }
                case 1: {
                    sdDirection = DIRECTION.REVERSE;
                    break;
                }
                case 2: {
                    sdDirection = DIRECTION.UNKNOWN;
                    break;
                }
            }
            // The mode code sits at index 9 and is read before the locate view code at index 8.
            switch (ParserHelper.parseInt(values[9])) {
                case 0: {
                    mode = MODE.PEAK;
                    break;
                }
                case 1: {
                    mode = MODE.NULL;
                    break;
                }
                case 2: {
                    mode = MODE.SONDE;
                    break;
                }
                case 3: {
                    mode = MODE.BROAD_PEAK;
                    break;
                }
                case 4: {
                    mode = MODE.PEAK_WITH_ERRORS;
                    break;
                }
            }
            switch (ParserHelper.parseInt(values[8])) {
                case 0: {
                    locateView = LOCATEVIEW.VECTORS;
                    break;
                }
                case 1: {
                    locateView = LOCATEVIEW.TRANS_GRAPH;
                    break;
                }
                case 2: {
                    locateView = LOCATEVIEW.PLAN_VIEW;
                    break;
                }
                case 3: {
                    locateView = LOCATEVIEW.CLASSIC;
                    break;
                }
                case 4: {
                    locateView = LOCATEVIEW.SONDE;
                    break;
                }
                case 5: {
                    locateView = LOCATEVIEW.V9800LEFTRIGHT;
                    break;
                }
                case 6: {
                    locateView = LOCATEVIEW.V9800PASSIVE;
                    break;
                }
                case 7: {
                    locateView = LOCATEVIEW.A_FRAME;
                    break;
                }
                case 8: {
                    locateView = LOCATEVIEW.STETHOSCOPE;
                    break;
                }
                case 9: {
                    locateView = LOCATEVIEW.MARKER_LOCATE_DUAL_MODE;
                    break;
                }
                case 10: {
                    locateView = LOCATEVIEW.RESERVED;
                    break;
                }
                case 11: {
                    locateView = LOCATEVIEW.v5000CLASSIC;
                    break;
                }
            }
            locatorGain = ParserHelper.parseInt(values[10]);
            measuredVectorOffset = ParserHelper.parseFloat(values[11]);
            vectorSeparation = ParserHelper.parseFloat(values[12]);
            compassAngle = ParserHelper.parseFloat(values[13]);
            distanceFromLastLog = ParserHelper.parseFloat(values[14]);
            // A depth of -1 is stored as 0, so the record then shows zero depth.
            if (depth == -1)
                depth = 0;

            return depth != -1;
        } catch (Exception e) {
            Logger.warning("Vloc3RTKPro", "Error parsing vLoc3 RTK-Pro string: " + e.getLocalizedMessage());
            return false;
        }

    }

    @Override
    public AbstractBluetoothGeoDevice.Type getType() {
        return AbstractBluetoothGeoDevice.Type.VLOCPRO3RTK;
    }

    @Override
    public ExtendedSensorRecord getSensorRecord() {
        // mode, sdDirection and locateView stay null until a code in their range has been parsed,
        // and the record's text for them stays null too.
        ExtendedSensorRecord rec = super.getSensorRecord();
        rec.deviceModel = getType().getReadableName();
        rec.mode = mode == null ? null : mode.name();
        rec.frequency_Hz = frequency;
        // Depth is rounded to two decimals, so 1.236 becomes 1.24. The integer frequency and gain
        // widen to double.
        rec.depth_m = round(depth, 2);
        rec.current_mA = current;
        rec.distanceToLastLog = distanceFromLastLog;
        rec.gain_dB = locatorGain;
        rec.direction = sdDirection == null ? null : sdDirection.name();
        rec.deviceSerial = serialNumber;
        rec.locateView = locateView == null ? null : locateView.name();
        rec.measuredVectorOffset = measuredVectorOffset;
        rec.vectorSeparation = vectorSeparation;
        rec.compassAngle = compassAngle;
        rec.logNumber = logNumber;
        return rec;
    }


    public static float round(float d, int decimalPlace) {
        // For two places the factor is 100: 1.236 * 100 = 123.6, Math.round gives 124, and 124 /
        // 100 gives 1.24 as a float. The factor is cast to int first, so decimalPlace must be zero
        // or more; a negative value gives a factor of 0 and a NaN result.
        float power_of_ten = (int) Math.pow(10, decimalPlace);
        return Math.round(d * power_of_ten) / power_of_ten;
    }
}
