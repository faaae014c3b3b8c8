/*
 * Drives a Sunmi device's built-in printer service through its AIDL interface, bound from the
 * installed service package. One shared instance holds the service proxy: the connection callbacks
 * set it when the binding arrives and clear it on disconnection or binding death, and each print
 * call checks it first. printBitmaps builds ESC/POS bytes with the base class and sends them as
 * raw data count times. printBitmap and printRaw send single jobs, each after resetting the
 * printer, and report their outcome through a PrinterCallback adapter.
 */
package app.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.util.List;

import printer.callback.PrinterCallback;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public final class SunmiPrinter extends EscPosPrinter {

    private static SunmiPrinter instance;


    private IWoyouService service;
    /**
     * The proxy stays null until the binding arrives, so calls made right after bindService2 still
     * see no printer.
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                SunmiPrinter.this.service = IWoyouService.Stub.asInterface(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                SunmiPrinter.this.service = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBindingDied(ComponentName name) {
            try {
                SunmiPrinter.this.service = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private SunmiPrinter() {
        super();
        // The buffer is created up front so the base class's write methods have somewhere to write
        // before any bind.
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Created on the first call and shared from then on.
     */
    public static SunmiPrinter getInstance() {
        if (instance == null)
            instance = new SunmiPrinter();
        return instance;
    }

    @Override
    public boolean printBitmaps(List<Bitmap> bitmaps, int count) {
        try {
            if (service == null) {
                return false;
            }
            // Each copy is followed by a 500 ms pause on the calling thread.
            SunmiPrintJob job = new SunmiPrintJob(buildBitmapData(bitmaps), count, 500);
            return job.sendRepeatedly();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            PackageInfo info  = packageManager.getPackageInfo("woyou.aidlservice.jiuiv5", 0);
            return info != null;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A true result while unbound only means the bind request was accepted; the proxy arrives
     * later through onServiceConnected.
     */
    public boolean bindService2(Context context) {
        if (!isInstalled(context)) {
            return false;
        } else if (service != null) {
            return true;
        }

        buffer = new ByteArrayOutputStream();
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // The service is started before binding, which keeps it running apart from this binding.
        context.getApplicationContext().startService(intent);
        return context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The buffer is replaced only while bound; the result is true unless an exception occurs.
     */
    public boolean refreshBuffer(Context context) {
        try {
            if (service != null) {
                buffer = new ByteArrayOutputStream();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void cancelPrint() {
        try {
            if (service == null) {
                return;
            }
            // printerInit resets the printer and drops whatever it was holding; no callback is
            // attached.
            service.printerInit(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isConnected() {
        return service != null;
    }

    /**
     * Fails with an exception when unbound; otherwise resets the printer, prints the bitmap, then
     * feeds three lines.
     */
    public void printBitmap(Bitmap bitmap, PrinterCallback callback) throws Exception {
       if (service == null) {
           throw new Exception("Không kết nối được tới máy in SUNMI");
       }
       cancelPrint();
       service.printBitmap(bitmap, createCallback(callback));
       service.lineWrap(3, null);
    }

    /**
     * Like printBitmap, but sends the bytes as they are, with no trailing line feeds.
     */
    public void printRaw(byte[] data, PrinterCallback callback) throws Exception {
        if (service == null) {
            throw new Exception("Không kết nối được tới máy in SUNMI");
        }
        cancelPrint();
        service.sendRAWData(data, createCallback(callback));

    }

    private class SunmiPrintJob {
        private long retries;
        private long delayMillis;
        private byte[] data;
        private Bitmap bitmap;

        SunmiPrintJob(byte[] data, int count, long delay) {
            retries = count;
            delayMillis = delay;
            this.data = data;

        }

        /**
         * Each pass resends the whole job; any exception stops the remaining copies and returns
         * false.
         */
        boolean sendRepeatedly() {
            try {
                 for (int i = 0; i < retries; i++) {
                     if (bitmap != null) {
                         SunmiPrinter.this.printBitmap(bitmap, null);
                     } else if (data != null) {
                          SunmiPrinter.this.printRaw(data, null);
                     }
                     Thread.sleep(delayMillis);
                 }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Adapts service events to the optional PrinterCallback, passing a fixed address string as the
     * printer identifier; a null callback turns every event into a no-op.
     */
    private ICallback createCallback(PrinterCallback callback) {
        return new ICallback.Stub() {
            @Override
            public void onReturnString(String s) {

            }

            @Override
            public void onRaiseException(int i, String s) {
                // Service errors reach the caller as progress messages carrying the service's
                // text, not as failures.
                if (callback != null) {
                    callback.onProgress("00:11:22:33:44:55", s);
                }
            }

            @Override
            public void onRunResult(boolean paperSupply) {
                if(callback != null) {
                    if (!paperSupply) {
                        callback.onFailure("00:11:22:33:44:55");
                    } else {
                        callback.onProgress("00:11:22:33:44:55", "");
                    }
                }
            }

        } ;
    }
}
