/*
 * Runs ActMoment under Robolectric against a simulated Bluetooth locator and checks that the
 * screen ends up showing the newer of two fed lines. The locator's bytes are written into the
 * device's socket before the activity is created, so the reader thread started in onCreate finds
 * both lines waiting. The test then polls the main looper until the text appears.
 */
package cydania.g360.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActMomentTest {

    @Test
    public void showsTheNewestReadingOfTheLocator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("00:11:22:33:44:55");
        // Robolectric hands every caller the same socket, so these lines reach the screen.
        OutputStream locator = shadowOf(device.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder();
        // The two lines differ only in log number and depth (1.236, then 2.5). The assertions look
        // for 2.5, so they check that show gets the last collected record. BufferedReader.readLine
        // drops the "\r\n" ending.
        locator.write(("LOG,1,42,SN123,8192,1.236,55.5,1,5,0,30,0.1,0.2,90.0,2.5\r\n"
                + "LOG,1,43,SN123,8192,2.5,55.5,1,5,0,30,0.1,0.2,90.0,2.5\r\n").getBytes());
        locator.close();

        ActMoment screen = Robolectric.buildActivity(ActMoment.class,
                new Intent(app, ActMoment.class).putExtra(BluetoothDevice.EXTRA_DEVICE, device)).create().get();
        // ActMoment's content view is a bare TextView, so it is the only child of the content
        // frame, at index 0.
        TextView view = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The reader posts its display through runOnUiThread, and that work runs only when the
        // test idles the main looper. The loop waits up to 100 × 50 ms = 5 s for the depth 2.5
        // row.
        for (int i = 0; i < 100 && !view.getText().toString().contains("Depth [m]: 2.5"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String text = view.getText().toString();
        // "Depth [m]" relies on the default metric unit. The "\n" after it expects a further row
        // to follow the depth.
        assertTrue(text, text.startsWith("Locator information\n"));
        assertTrue(text, text.contains("Depth [m]: 2.5\n"));
        assertTrue(text, text.contains("Frequency [Hz]: 8192"));
        assertTrue(text, text.contains("Mode: PEAK"));
        assertTrue(text, text.contains("Direction: REVERSE"));
        assertTrue(text, text.contains("Locate View: V9800LEFTRIGHT"));
    }
}
