package cydania.g360.cydania.bluetooth.sensors;

/**
 * A reading of one sensor, of one of the kinds in {@link Type}.
 */
public abstract class AbstractSensorRecord {

    /**
     * The kind of sensor that made a record.
     */
    public enum Type {
        Smartphone, Locator, Rover, NMEA
    }

    /**
     * The kind of sensor that made this record.
     */
    public final Type type;

    protected AbstractSensorRecord(Type type) {
        this.type = type;
    }
}
