// Stand-in for the Sunmi printer service's AIDL callback (woyou.aidlservice.jiuiv5.ICallback, shipped
// by Sunmi as an .aidl file, not by a registry): the three results the printer service reports.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    /** Local callback object; it is never sent across processes by this stand-in. */
    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
