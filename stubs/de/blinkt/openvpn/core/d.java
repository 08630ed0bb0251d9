// Stand-in for the VPN engine's service interface: b(replaceConnection) stops the VPN.
// a_2 is the binder side; a_2.a(binder) turns a binder from bindService into a d.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface d {

    void b(boolean replaceConnection) throws RemoteException;

    abstract class a_2 extends Binder implements d {

        static final String DESCRIPTOR = "de.blinkt.openvpn.core.d";
        static final int CALL_B = IBinder.FIRST_CALL_TRANSACTION;

        public static d a(IBinder binder) {
            if (binder == null)
                return null;
            // Same process: the binder is the service's own object.
            if (binder instanceof d)
                return (d) binder;
            // Other process: calls travel through transact.
            final IBinder remote = binder;
            return new d() {
                @Override
                public void b(boolean replaceConnection) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeInt(replaceConnection ? 1 : 0);
                        remote.transact(CALL_B, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == CALL_B) {
                data.enforceInterface(DESCRIPTOR);
                b(data.readInt() != 0);
                if (reply != null)
                    reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
