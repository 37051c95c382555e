/*
 * Makes calls on a remote Binder service: obtainRequestParcel starts a request with the interface
 * token, the caller writes arguments, and invokeRemote sends it and returns the reply for the
 * caller to read and recycle.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements android.os.IInterface
{
    public final IBinder remote;
    public final String descriptor;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainRequestParcel()
    {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(descriptor);
        return _data;
    }

    // Sends the request as the first transaction; the request parcel is always recycled.
    public final Parcel invokeRemote(Parcel data) throws RemoteException
    {
        Parcel _reply = Parcel.obtain();

        try {
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            _reply.readException();
        } catch (RuntimeException e) {
            _reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return _reply;
    }

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
