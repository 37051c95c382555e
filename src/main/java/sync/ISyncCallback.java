/*
 * Binder interface with a single call: the stub turns an incoming transaction back into
 * onReceiveResult, and the proxy packs that call into a Parcel for a callback object in another
 * process.
 */
package sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the screen service reports the result of a command to the app
 * that sent it (the linker/host app, possibly in another process).
 */
public interface ISyncCallback extends IInterface {

    String DESCRIPTOR = "sync.ISyncCallback";
    /**
     * The only transaction code; the stub and the proxy must agree on it.
     */
    int TRANSACTION_onReceiveResult = IBinder.FIRST_CALL_TRANSACTION;

    void onReceiveResult(boolean isSuccess, String resultJson) throws RemoteException;

    /**
     * The receiving side: subclass it and implement onReceiveResult.
     */
    abstract class ScreenCallbackStub extends Binder implements ISyncCallback {

        public ScreenCallbackStub() {
            // Registers the stub under DESCRIPTOR, which lets asInterface find it without a proxy
            // inside the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISyncCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object itself is returned and the call is a plain method
            // call; otherwise a Proxy wraps the binder.
            if (local instanceof ISyncCallback) {
                return (ISyncCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReceiveResult) {
                // Throws SecurityException when the caller wrote another interface token.
                data.enforceInterface(DESCRIPTOR);
                // Read in the order the proxy writes: the boolean as an int, non-zero meaning
                // true, then the string, which may be null.
                boolean isSuccess = data.readInt() != 0;
                String resultJson = data.readString();
                onReceiveResult(isSuccess, resultJson);
                reply.writeNoException();
                return true;
            }
            // Other codes, such as the interface query, are left to Binder.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * The calling side of a callback that lives in another process.
     */
    class Proxy implements ISyncCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onReceiveResult(boolean isSuccess, String resultJson) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(isSuccess ? 1 : 0);
                data.writeString(resultJson);
                // Flags 0 make this a two-way call that blocks until the other side's
                // onReceiveResult returns; readException rethrows an exception it reported.
                remote.transact(TRANSACTION_onReceiveResult, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
