/*
 * Callback contract through which a LatLngModel location result is delivered.
 */
package org.belnodex.vpn.callback;

import org.belnodex.vpn.model.LatLngModel;

public interface LatLngCallback {
    void onLatLngReceived(LatLngModel latLngModel);
}
