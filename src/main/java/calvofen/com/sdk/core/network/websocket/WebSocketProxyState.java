/*
 * Three connection states for a proxied socket: closed, connecting, connected.
 */
package calvofen.com.sdk.core.network.websocket;

public enum WebSocketProxyState {
    CLOSED,
    CONNECTING,
    CONNECTED
}
