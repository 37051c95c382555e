/*
 * Declares the AIDL-style Binder contract by hand: three calls, each with a fixed transaction
 * code. A Proxy on the client turns each call into a Parcel (interface token, then one binder or
 * one string) and sends it with transact. On the service, ScreenCommandServiceStub.onTransact
 * reads the Parcel in the same order and calls the abstract method. SyncServiceStub.asInterface
 * chooses between the local stub and a new Proxy. Proxy and stub must agree on DESCRIPTOR, the
 * codes and the order of Parcel fields.
 */
package com.lantatix.fineadscreensdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sync.ISyncCallback;

/**
 * Binder interface of the screen service: a host app registers a callback and sends commands.
 * EnglishScreenService serves it through ScreenCommandServiceStub; a client binds by this
 * interface's name and gets it with SyncServiceStub.asInterface. Both sides use one descriptor.
 */
public interface ScreenCommandService extends IInterface {

    /**
     * The proxy writes this token into every request, and enforceInterface checks it.
     * attachInterface and queryLocalInterface use it as their key. It must be identical in both
     * processes.
     */
    String DESCRIPTOR = "com.lantatix.fineadscreensdk.service.ScreenCommandService";
    /**
     * The codes count up from FIRST_CALL_TRANSACTION. Renumbering one changes which method an
     * existing client's request reaches.
     */
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 2;

    void registerCallback(ISyncCallback callback) throws RemoteException;

    void unRegisterCallback(ISyncCallback callback) throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    /**
     * The service side.
     */
    abstract class ScreenCommandServiceStub extends Binder implements ScreenCommandService {

        public ScreenCommandServiceStub() {
            // Registering this stub under DESCRIPTOR lets queryLocalInterface return it to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    // The token is read before any argument, matching the order call() writes
                    // them. A mismatched token makes enforceInterface throw SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(ISyncCallback.ScreenCallbackStub.asInterface(data.readStrongBinder()));
                    // Writes the header that Proxy.call's readException reads back.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterCallback(ISyncCallback.ScreenCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCommand:
                    data.enforceInterface(DESCRIPTOR);
                    sendCommand(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Binder's default handles system codes such as INTERFACE_TRANSACTION and
                    // returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The client side.
     */
    final class SyncServiceStub {
        private SyncServiceStub() {
        }

        public static ScreenCommandService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned, so calls skip parceling altogether.
            if (local instanceof ScreenCommandService) {
                return (ScreenCommandService) local;
            }
            return new Proxy(obj);
        }
    }

    class Proxy implements ScreenCommandService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerCallback(ISyncCallback callback) throws RemoteException {
            // A null callback travels as a null binder.
            call(TRANSACTION_registerCallback, callback != null ? callback.asBinder() : null, null);
        }

        @Override
        public void unRegisterCallback(ISyncCallback callback) throws RemoteException {
            call(TRANSACTION_unRegisterCallback, callback != null ? callback.asBinder() : null, null);
        }

        @Override
        public void sendCommand(String command) throws RemoteException {
            call(TRANSACTION_sendCommand, null, command);
        }

        private void call(int code, IBinder binder, String text) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // The payload depends on the code. sendCommand sends its string, and the other two
                // send a binder, matching what onTransact reads.
                if (code == TRANSACTION_sendCommand) {
                    data.writeString(text);
                } else {
                    data.writeStrongBinder(binder);
                }
                // Flags 0 make a blocking two-way call: the caller waits until the service's
                // onTransact returns. If the service's process has died, transact throws a
                // RemoteException.
                remote.transact(code, data, reply, 0);
                // Rethrows here any exception the service side wrote into the reply.
                reply.readException();
            } finally {
                // Recycling in finally returns both pooled parcels even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
