/*
 * Holds one sensor reading with locator, GNSS, quality and tilt values, and converts it to and
 * from JSON. toJson builds on the parent's JSON and writes only the key groups that belong to the
 * record's type, skipping unset quality values and absent tilt data. The JSON constructor reads
 * every key back with a default, so a record written for one type gets the fields of the other
 * groups at their defaults. getStringForKey and getInfoStringForType turn those JSON keys and
 * record types into display labels.
 */
package cydania.g360.cydania.bluetooth.sensors;

import android.content.Context;
import android.text.TextUtils;

import cydania.g360.R;
import cydania.g360.activities.ActMoment;
import cydania.g360.cydania.bluetooth.stonex.TiltData;
import cydania.g360.util.UnitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedSensorRecord extends SensorRecord {

    /**
     * Marks a quality value as unset. toJson skips any quality field still equal to it, and the
     * JSON constructor falls back to it for missing keys, so an unset value stays unset across a
     * round trip. The exact comparison holds because both sides use this same constant.
     */
    public static final double DEFAULT_VALUE = -999.99;
    public String antennaType;
    public String antennaMode;
    public String depthEstimationType;
    public String direction;
    public String logNumber;
    public double rawLat;
    public double rawLon;
    public double rawAltitude;
    public boolean geoidAdded;
    public double geoid;
    public double deviceHeightOffset;
    /**
     * Boxed so that null can mean no value. toJson writes velocity and dir only when they are
     * non-null, and the JSON constructor sets them to null when the key is missing or JSON null.
     */
    public Double velocity;
    public Double dir;
    public String nmeaQualityType;
    public double rtkAge = DEFAULT_VALUE;
    public double pDop = DEFAULT_VALUE;
    public double hDop = DEFAULT_VALUE;
    public double vDop = DEFAULT_VALUE;
    public double hrms = DEFAULT_VALUE;
    public double vrms = DEFAULT_VALUE;
    public double compassAngle;
    public double measuredVectorOffset;
    public double vectorSeparation;


    public String rtkStatus;
    public String protocols;
    public String format;
    public String mode;
    public double signalStrength_dB;
    public double frequency_Hz;
    public double current_mA;
    public double gain_dB;
    public float depth_m;
    public float distanceToLastLog;
    public String locateView;
    public String gnssSerial;
    /**
     * Null means no tilt data. toJson writes the whole tilt group only when this field is set, so
     * orientation, dx, dy, dz and tiltCorrected are written with whatever values they hold.
     */
    public Double tiltAngle;
    public double tiltOrientation;
    public double dx;
    public double dy;
    public double dz;
    public boolean tiltCorrected;

    /**
     * Leaves every field at its declared default: the quality values at DEFAULT_VALUE and
     * tiltAngle, velocity and dir null.
     */
    public ExtendedSensorRecord(AbstractSensorRecord.Type type) {
        super(type);
    }


    /**
     * Only the type is required, as toJson leaves out keys by type and unset values; a missing
     * key leaves its field at the default of a new record.
     *
     * @throws JSONException if the type is missing, or velocity or dir is no number
     */
    public ExtendedSensorRecord(JSONObject json) throws JSONException {
        // Enum valueOf throws IllegalArgumentException for a name that is not a constant of Type.
        super(AbstractSensorRecord.Type.valueOf(json.getString("type")));

        // Strings fall back to null, so a key that toJson left out because its value was null
        // comes back as null rather than as an empty string.
        this.format = json.optString("format", null);
        this.mode = json.optString("mode", null);
        this.signalStrength_dB = json.optDouble("signalStrength_dB", 0);
        this.frequency_Hz = json.optDouble("frequency_Hz", 0);
        this.current_mA = json.optDouble("current_mA", 0);
        this.gain_dB = json.optDouble("gain_dB", 0);
        this.antennaMode = json.optString("antennaMode", null);
        this.depthEstimationType =  json.optString("depthEstimationType", null);
        this.depth_m = (float) json.optDouble("depth_m", 0);
        this.antennaType = json.optString("antennaType", null);
        // The JSON key is directionText, as in toJson and getStringForKey, while the field is
        // named direction.
        this.direction = json.optString("directionText", null);
        this.logNumber = json.optString("logNumber", null);

        this.rawAltitude = json.optDouble("rawAltitude", 0);
        this.rawLat = json.optDouble("rawLatitude", 0);
        this.rawLon = json.optDouble("rawLongitude", 0);
        // optBoolean without a fallback gives false when the key is missing.
        this.geoidAdded = json.optBoolean("geoidAdded");
        this.geoid = json.optDouble("geoid", 0);
        this.velocity = json.isNull("velocity") ? null : json.getDouble("velocity");
        this.dir = json.isNull("dir") ? null : json.getDouble("dir");

        this.deviceHeightOffset = json.optDouble("deviceHeightOffset", 0);

        this.nmeaQualityType = json.optString("nmeaQualityType", null);
        this.rtkAge = json.optDouble("rtkAge", DEFAULT_VALUE);
        this.rtkStatus = json.optString("rtkStatus", null);

        this.pDop = json.optDouble("pDop", DEFAULT_VALUE);
        this.hDop = json.optDouble("hDop", DEFAULT_VALUE);
        this.vDop = json.optDouble("vDop", DEFAULT_VALUE);

        this.hrms = json.optDouble("hrms", DEFAULT_VALUE);
        this.vrms = json.optDouble("vrms", DEFAULT_VALUE);

        // optInt truncates a fractional value, so 3.7 is stored as 3.0 in this float field.
        this.distanceToLastLog  = json.optInt("distanceToLastLog");

        this.compassAngle  = json.optDouble("compassAngle", 0);
        this.vectorSeparation  = json.optDouble("vectorSeparation", 0);
        this.measuredVectorOffset  = json.optDouble("measuredVectorOffset", 0);

        this.protocols = json.optString("protocols", null);

        // Reads tilt values stored as JSON numbers, and is the only place tiltCorrected is read. A
        // missing key throws, is caught and logged, and leaves the tilt fields not yet reached at
        // their defaults; tiltAngle stays null when the angle key is absent.
        try {
            //tilt data stored as numbers
            this.tiltAngle = json.getDouble("angle");
            this.tiltOrientation = json.getDouble("orientation");
            this.dx = json.getDouble("dx");
            this.dy = json.getDouble("dy");
            this.dz = json.getDouble("dz");
            this.tiltCorrected = json.getBoolean("tiltCorrected");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the numeric block and overwrites the same five values when they can be read
        // and parsed as strings. tiltCorrected is not touched here, so it keeps what the first
        // block read.
        try {
            //tilt data stored as strings
            this.tiltAngle = Double.parseDouble(json.getString("angle"));
            this.tiltOrientation = Double.parseDouble(json.getString("orientation"));
            this.dx = Double.parseDouble(json.getString("dx"));
            this.dy = Double.parseDouble(json.getString("dy"));
            this.dz = Double.parseDouble(json.getString("dz"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a JSON key written by toJson to a display label. Device keys and the raw coordinates
     * use localized strings through ActMoment, and depth appends the length unit UnitHelper gives
     * for the current setting. Any key not listed is returned unchanged, so the caller still gets
     * a usable label.
     */
    public static String getStringForKey(String key, Context context) {
        switch (key) {
            case "deviceVersion":
                return ActMoment.getCustomString(context, R.string.DEVINFOVERSION);
            case "deviceName":
                return ActMoment.getCustomString(context, R.string.DEVINFONAME);
            case "deviceSerial":
                return "Serial Number";
            case "deviceType":
                return ActMoment.getCustomString(context, R.string.DEVINFODEVICE);
            case "deviceModel":
                return ActMoment.getCustomString(context, R.string.DEVINFOMODEL);
            case "depth_m":
                return "Depth [" + UnitHelper.lengthUnit(UnitHelper.getCurrentSetUnit(context)) + "]";
            case "signalStrength_dB":
                return "Signal strength [dB]";
            case "frequency_Hz":
                return "Frequency [Hz]";
            case "current_mA":
                return "Current [mA]";
            case "gain_dB":
                return "Gain [dB]";
            case "directionText":
                return "Direction";
            case "antennaMode":
                return "Antenna Mode";
            case "geoid":
                return "Geoid Separation";
            case "hDop":
                return "HDOP";
            case "vDop":
                return "VDOP";
            case "pDop":
                return "PDOP";
            case "rtkStatus":
                return "RTK Status";
            case "rtkAge":
                return "RTK Age";
            case "hrms":
                return "HRMS";
            case "vrms":
                return "VRMS";

            case "mode":
                return "Mode";
            case "rawLatitude":
                return ActMoment.getCustomString(context, R.string.LATITUDE);
            case "rawLongitude":
                return ActMoment.getCustomString(context, R.string.LONGITUDE);
            case "rawAltitude":
                return ActMoment.getCustomString(context, R.string.ALTITUDE);
            case "geoidAdded":
                return "Geoid calculated";

            case "velocity":
                return "Velocity";


            case "protocols":
                return "Messages";
            case "depthEstimationType":
                return "Depth estimation";
            case "format":
                return "Format";
            case "locateViewText":
                return "Locate View";

            default:
                return key;
        }
    }


    /**
     * Gives the localized heading for Locator, Smartphone and Rover records and falls back to the
     * enum constant's name for any other type.
     */
    public static String getInfoStringForType(AbstractSensorRecord.Type type, Context context) {
        switch (type) {
            case Locator:
                return ActMoment.getCustomString(context,R.string.CYDANIA_LOCATORINFO);
            case Smartphone:
                return ActMoment.getCustomString(context,R.string.DEVINFO);
            case Rover:
                return ActMoment.getCustomString(context,R.string.CYDANIA_ROVERINFO);
            default: return type.name();
        }

    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Starts from the parent's JSON so the common fields are present and the blocks below only
        // add keys.
        JSONObject json = super.toJson();

        // org.json's put with a null value removes the key, so null strings such as mode or
        // antennaType are left out rather than written as null.
        if (type == AbstractSensorRecord.Type.Locator) {
            json.put("mode", this.mode);
            json.put("format", this.format);

            json.put("signalStrength_dB", this.signalStrength_dB);
            json.put("frequency_Hz", this.frequency_Hz);
            json.put("current_mA", this.current_mA);
            json.put("gain_dB", this.gain_dB);
            json.put("depth_m", this.depth_m);
            json.put("depthEstimationType", this.depthEstimationType);
            json.put("antennaType", this.antennaType);
            json.put("antennaMode", this.antennaMode);
            json.put("directionText", this.direction);
            json.put("locateViewText", this.locateView);
            json.put("logNumber", this.logNumber);
        }

        //height offset is only added for rover devices
        if (type == AbstractSensorRecord.Type.Rover) {
            json.put("deviceHeightOffset", this.deviceHeightOffset);
        }

        // Rover records get both deviceHeightOffset and this GNSS group, while NMEA records get
        // only this group.
        if (type == AbstractSensorRecord.Type.NMEA || type == AbstractSensorRecord.Type.Rover) {
            json.put("rawAltitude", this.rawAltitude);
            json.put("rawLatitude", this.rawLat);
            json.put("rawLongitude", this.rawLon);

            json.put("geoidAdded", this.geoidAdded);
            json.put("geoid", this.geoid);

            // Each quality value is written only when it differs from DEFAULT_VALUE. For example,
            // an hDop of 0.9 is written, while an untouched hDop of -999.99 is skipped.
            if (this.vrms != DEFAULT_VALUE) {
                json.put("vrms", this.vrms);
            }
            if (this.hrms != DEFAULT_VALUE) {
                json.put("hrms", this.hrms);
            }
            if (this.pDop != DEFAULT_VALUE) {
                json.put("pDop", this.pDop);
            }
            if (this.hDop != DEFAULT_VALUE) {
                json.put("hDop", this.hDop);
            }
            if (this.vDop != DEFAULT_VALUE) {
                json.put("vDop", this.vDop);
            }
            if (this.rtkAge != DEFAULT_VALUE) {
                json.put("rtkAge", this.rtkAge);
            }
            if (velocity != null) {
                json.put("velocity", velocity.doubleValue());
            }
            if (dir != null) {
                json.put("dir", dir.doubleValue());
            }

            json.put("nmeaQualityType", this.nmeaQualityType);
        }
        // addTiltData does not set tiltCorrected, so this writes whatever tiltCorrected already
        // held, which is false for a new record.
        if (tiltAngle != null) {
            json.put("angle", tiltAngle.doubleValue());
            json.put("orientation", tiltOrientation);
            json.put("dx", dx);
            json.put("dy", dy);
            json.put("dz", dz);
            json.put("tiltCorrected", tiltCorrected);
        }

        // Written only when protocols is neither null nor empty.
        if (!TextUtils.isEmpty(protocols)) {
            json.put("protocols", protocols);
        }

        return json;
    }

    /**
     * Adds tilt data to the record
     *
     * @param data the tilt data to copy
     */
    public void addTiltData(TiltData data) {
        // Copies only the angle, orientation and offsets, so tiltCorrected keeps its current
        // value. Setting tiltAngle makes toJson include the tilt group.
        tiltAngle = data.getTiltAngle();
        tiltOrientation = data.getTiltOrientation();
        dx = data.getDx();
        dy = data.getDy();
        dz = data.getDz();
    }
}
