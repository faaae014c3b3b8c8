// Stand-in for the Sunmi printer service interface (woyou.aidlservice.jiuiv5.IWoyouService, shipped by
// Sunmi as an .aidl file, not by a registry), with the calls app.printer.SunmiPrinter makes.
// The remote proxy is not rebuilt: only a service in this process (a Stub) is reached.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    /** Resets the printer's settings. */
    void printerInit(ICallback callback) throws RemoteException;

    /** Feeds n lines. */
    void lineWrap(int n, ICallback callback) throws RemoteException;

    /** Sends ESC/POS bytes as they are. */
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object when the binder comes from this process, else null: a remote printer
         * service is not reachable through this stand-in, so the caller stays unconnected.
         */
        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
