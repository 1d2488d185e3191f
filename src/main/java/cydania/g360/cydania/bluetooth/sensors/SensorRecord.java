package cydania.g360.cydania.bluetooth.sensors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sensor record with the device that made it.
 */
public class SensorRecord extends AbstractSensorRecord {

    public String deviceName;
    public String deviceModel;
    public String deviceSerial;

    /**
     * @param type the kind of sensor that made the record
     */
    public SensorRecord(Type type) {
        super(type);
    }

    /**
     * @return the type by its constant's name and the device's fields; null fields are left out
     * @throws JSONException if a value can't be written
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type.name());
        json.put("deviceName", deviceName);
        json.put("deviceModel", deviceModel);
        json.put("deviceSerial", deviceSerial);
        return json;
    }
}
