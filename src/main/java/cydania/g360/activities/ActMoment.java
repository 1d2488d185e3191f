package cydania.g360.activities;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import cydania.g360.cydania.bluetooth.sensors.ExtendedSensorRecord;
import cydania.g360.cydania.bluetooth.vLoc3RTKPro;
import cydania.g360.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's screen for a connected locator: it reads the locator's lines over Bluetooth and
 * shows its newest reading. It is started with the locator in {@link BluetoothDevice#EXTRA_DEVICE}.
 */
public class ActMoment extends Activity {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final vLoc3RTKPro locator = new vLoc3RTKPro();
    private TextView view;

    /**
     * @param context any context of the app
     * @param id      the string resource
     * @return the resource's text
     */
    public static String getCustomString(Context context, int id) {
        return context.getString(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new TextView(this);
        setContentView(view);
        BluetoothDevice device = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        new Thread(() -> read(device)).start();
    }

    /**
     * Connects to the locator's Serial Port Profile and parses its lines until the stream ends.
     */
    private void read(BluetoothDevice device) {
        try (BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID)) {
            socket.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (locator.parse(line)) {
                    List<ExtendedSensorRecord> records = locator.getCollectedRecords();
                    ExtendedSensorRecord record = records.get(records.size() - 1);
                    runOnUiThread(() -> show(record));
                }
            }
        } catch (IOException e) {
            Logger.warning("ActMoment", "Locator connection failed: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shows the record's title and a labelled row per key.
     */
    private void show(ExtendedSensorRecord record) {
        StringBuilder text = new StringBuilder(ExtendedSensorRecord.getInfoStringForType(record.type, this));
        try {
            JSONObject json = record.toJson();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                text.append('\n').append(ExtendedSensorRecord.getStringForKey(key, this))
                        .append(": ").append(json.get(key));
            }
        } catch (JSONException e) {
            Logger.warning("ActMoment", "Record not shown: " + e.getLocalizedMessage());
        }
        view.setText(text);
    }
}
