package cydania.g360.bluetooth;

/**
 * A geodetic device that sends its readings over Bluetooth as text lines.
 */
public abstract class AbstractBluetoothGeoDevice {

    /**
     * The device models that the app can read.
     */
    public enum Type {
        VLOCPRO3RTK("vLoc3 RTK-Pro");

        private final String readableName;

        Type(String readableName) {
            this.readableName = readableName;
        }

        /**
         * @return the model's name as shown to the user
         */
        public String getReadableName() {
            return readableName;
        }
    }

    /**
     * The device's name.
     */
    protected String name;

    /**
     * @return the model of this device
     */
    public abstract Type getType();

    /**
     * Reads one line that the device sent.
     *
     * @param spp the line
     * @return true if the line was recognized
     */
    public abstract boolean parse(String spp);
}
