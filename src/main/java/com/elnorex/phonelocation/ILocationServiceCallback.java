/*
 * A client subclasses Stub and implements onLocationChanged, and the sending side wraps the
 * client's binder with asInterface. In one process that yields the Stub itself, so the call is
 * direct. Otherwise a Proxy writes the interface token and both doubles into a Parcel and
 * transacts with code 1. The remote Stub's onTransact then checks the token, reads the doubles
 * back in the same order and runs the implementation.
 */
package com.elnorex.phonelocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder contract through which the location service hands each fix to a client. */
public interface ILocationServiceCallback extends IInterface {
    void onLocationChanged(double latitude, double longitude) throws RemoteException;

    public abstract class Stub extends Binder implements ILocationServiceCallback {
        private static final String DESCRIPTOR = "com.elnorex.phonelocation.ILocationServiceCallback";
        static final int TRANSACTION_onLocationChanged = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocationServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ILocationServiceCallback ? (ILocationServiceCallback) iin : new Proxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onLocationChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the first double read is latitude
                    // and the second longitude, matching the Proxy's write order.
                    this.onLocationChanged(data.readDouble(), data.readDouble());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ILocationServiceCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onLocationChanged(double latitude, double longitude) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeDouble(latitude);
                    data.writeDouble(longitude);
                    // Flags 0 makes the call wait for the reply; readException then rethrows here
                    // any exception the remote side wrote into it.
                    this.remote.transact(TRANSACTION_onLocationChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
