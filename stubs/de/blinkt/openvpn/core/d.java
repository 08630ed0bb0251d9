// Stand-in for the VPN engine's service interface: b(replaceConnection) stops the VPN.
// a_2 is the binder side; a_2.a(binder) turns the binder from bindService into a d.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface d {

    void b(boolean replaceConnection) throws RemoteException;

    abstract class a_2 extends Binder implements d {

        /** The app and the engine run in one process, so the binder is the service's own object. */
        public static d a(IBinder binder) {
            return binder instanceof d ? (d) binder : null;
        }
    }
}
