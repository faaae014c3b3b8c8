/*
 * Prints bitmaps on an ESC/POS printer over a Bluetooth RFCOMM socket. connect has to succeed
 * before printBitmaps, which returns false while no socket is held. The base class builds the
 * command bytes in its buffer, and a print job writes them to the socket's stream count times,
 * pausing between copies. disconnect closes the socket and swaps in an empty buffer, so the next
 * connection starts clean.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import printer.net.error.PrinterException;

public class BluetoothPrinter extends EscPosPrinter {

    static {
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    private BluetoothSocket socket;

    public BluetoothPrinter() {
        super();
    }

    /**
     * Sends the bitmaps to the printer the given number of times
     */
    @Override
    public boolean printBitmaps(List<Bitmap> bitmaps, int count) {

        if (socket == null) {
            return false;
        }
        // Copies are spaced 500 ms apart, so 3 copies hold the calling thread for about 1.5 s.
        BluetoothPrintJob job = new BluetoothPrintJob(buildBitmapData(bitmaps), count, 500);
        return job.sendRepeatedly();
    }

    /**
     * Bluetooth socket connect
     */
    public boolean connect(BluetoothDevice bluetoothDevice) {

        // A socket already held makes this return false without checking whether it is still live.
        if (socket != null) {
            return false;
        }

        buffer = new ByteArrayOutputStream();

        Method m;

        try {
            // Reflection opens an RFCOMM socket on channel 1; any reflection failure leaves socket
            // null and connect returns false.
            m = bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
            socket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
        } catch (SecurityException e) {
            socket = null;
        } catch (IllegalArgumentException e) {
            socket = null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        try {
            if (socket != null) {
                socket.connect();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // The socket is closed and cleared after a failed connect; otherwise the null
                // check at the top would refuse every later attempt.
                socket.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            socket = null;
        }
        return false;
    }

    /**
     * Closes bluetooth connection from printer
     */
    public boolean disconnect() throws PrinterException {

        // Disconnecting without a socket is an error, not a no-op.
        if(socket == null) {
            throw new PrinterException("Socket is not connected");
        }

        try {
            socket.close();
            socket = null;
            buffer = new ByteArrayOutputStream();
            return true;
        } catch (IOException e) {
            throw new PrinterException(e.getMessage());
        }

    }

    public boolean isConnected() {
        Log.d("Socket", "" + socket);
        return socket != null;
    }

    private class BluetoothPrintJob {
        /**
         * The number of copies to send, not attempts after a failure.
         */
        private long retries;
        private long delayMillis;
        private final byte[] data;

        BluetoothPrintJob(byte[] data, int count, long delay) {
            retries = count;
            delayMillis = delay;
            this.data = data;

        }

        boolean sendRepeatedly() {
            boolean sent = false;
            OutputStream os = null;
            try {
                BluetoothPrinter.this.sendPaddingSequence();
                for (int i = 0; i < retries; i++) {
                    os = socket.getOutputStream();
                    os.write(data);
                    os.flush();
                    try {
                        Thread.sleep(delayMillis);
                        // the socket's stream stays open once the pause has passed
                        os = null;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // the socket's stream stays open when the pause is cut short as well
                        os = null;
                        Thread.currentThread().interrupt();
                    }
                }
                // Reached only when every copy was written; a write error stops the remaining
                // copies and returns false.
                sent = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // os is still set only when an exception struck between getting the stream and
                    // the pause, and only then is the stream closed.
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    sent = false;
                }
            }

            return sent;
        }
    }

}
