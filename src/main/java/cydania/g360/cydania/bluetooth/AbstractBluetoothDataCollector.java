package cydania.g360.cydania.bluetooth;

import java.util.ArrayList;
import java.util.List;

import cydania.g360.bluetooth.AbstractBluetoothGeoDevice;
import cydania.g360.cydania.bluetooth.sensors.AbstractSensorRecord;
import cydania.g360.cydania.bluetooth.sensors.ExtendedSensorRecord;

/**
 * A Bluetooth device whose readings are collected as sensor records.
 */
public abstract class AbstractBluetoothDataCollector extends AbstractBluetoothGeoDevice {

    private final List<ExtendedSensorRecord> collectedRecords = new ArrayList<>();

    /**
     * @return a new Locator record of the current reading, named after this device
     */
    public ExtendedSensorRecord getSensorRecord() {
        ExtendedSensorRecord rec = new ExtendedSensorRecord(AbstractSensorRecord.Type.Locator);
        rec.deviceName = name;
        return rec;
    }

    /**
     * Adds the record of the current reading to the collected records.
     */
    protected void collectData() {
        collectedRecords.add(getSensorRecord());
    }

    /**
     * @return the records collected so far, oldest first
     */
    public List<ExtendedSensorRecord> getCollectedRecords() {
        return collectedRecords;
    }
}
