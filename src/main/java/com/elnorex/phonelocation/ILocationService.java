/*
 * Defines a four-call Binder interface for registering and unregistering a callback and for
 * starting and stopping a request, along with the code that carries those calls between processes.
 * Callers get an implementation through Stub.asInterface. In the same process it returns the local
 * Stub subclass itself. Across processes it returns a Proxy that writes the interface token and
 * arguments into a Parcel and calls transact with codes 1 to 4. On the receiving side
 * Stub.onTransact checks the token, unpacks any callback binder, runs the matching abstract method
 * and writes the reply header that the Proxy reads back, so the codes and the descriptor string
 * must match on both sides.
 */
package com.elnorex.phonelocation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationService extends IInterface {
    void registerCallback(ILocationServiceCallback callback) throws RemoteException;

    void unregisterCallback(ILocationServiceCallback callback) throws RemoteException;

    void startRequest() throws RemoteException;

    void stopRequest() throws RemoteException;

    public abstract class Stub extends Binder implements ILocationService {
        /**
         * Only the stop code has a named constant; codes 1 to 3 appear as literals in both
         * onTransact and the Proxy, so renumbering a call means changing both places.
         */
        static final int TRANSACTION_stopRequest = 4;

        public Stub() {
            // Attaching the descriptor is what lets queryLocalInterface in asInterface find this
            // object when the caller shares its process.
            this.attachInterface(this, "com.elnorex.phonelocation.ILocationService");
        }

        public static ILocationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A non-null result means the binder is local, so calls skip Parcel marshalling
                // entirely; otherwise a Proxy wraps the remote binder, and a null binder yields
                // null rather than a Proxy.
                IInterface iin = obj.queryLocalInterface("com.elnorex.phonelocation.ILocationService");
                return iin instanceof ILocationService ? (ILocationService) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface rejects a Parcel whose leading token differs from this
                    // descriptor, which every Proxy method writes first.
                    data.enforceInterface("com.elnorex.phonelocation.ILocationService");
                    // A null callback sent by the Proxy arrives as a null binder, and
                    // Stub.asInterface turns it back into null before registerCallback sees it.
                    this.registerCallback(ILocationServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // The no-exception header is what the Proxy's readException consumes before
                    // returning normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.elnorex.phonelocation.ILocationService");
                    this.unregisterCallback(ILocationServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.elnorex.phonelocation.ILocationService");
                    this.startRequest();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopRequest:
                    data.enforceInterface("com.elnorex.phonelocation.ILocationService");
                    this.stopRequest();
                    reply.writeNoException();
                    return true;
                // The system query for the descriptor. It carries no token, so it is answered
                // without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.elnorex.phonelocation.ILocationService");
                    return true;
                default:
                    // Codes outside 1 to 4 and the descriptor query fall back to Binder's built-in
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ILocationService {
            /**
             * Every Proxy method sends its transaction through this binder, and asBinder hands it
             * out so the Proxy can itself be passed on.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void registerCallback(ILocationServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.elnorex.phonelocation.ILocationService");
                    // A null callback is sent as a null binder instead of failing on the caller's
                    // side.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: transact waits until the service's
                    // onTransact has filled reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the service side, so remote failures
                    // surface in the caller.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            public void unregisterCallback(ILocationServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.elnorex.phonelocation.ILocationService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void startRequest() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.elnorex.phonelocation.ILocationService");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void stopRequest() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.elnorex.phonelocation.ILocationService");
                    this.remote.transact(TRANSACTION_stopRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
