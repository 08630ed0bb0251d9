// Stand-in for the VPN engine's connection states: the LEVEL_ names sent in the
// "de.blinkt.openvpn.VPN_STATUS" broadcast's "status" extra.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_STARTING,
    LEVEL_START,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_WAITING_FOR_USER_INPUT,
    LEVEL_AUTH_FAILED,
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_DISCONNECTING
}
