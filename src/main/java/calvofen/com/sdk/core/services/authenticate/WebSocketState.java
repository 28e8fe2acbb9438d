/*
 * Names four states of a WebSocket connection: closed, connecting, connected and closing.
 */
package calvofen.com.sdk.core.services.authenticate;

public enum WebSocketState {
    CLOSED,
    CONNECTING,
    CONNECTED,
    CLOSING,
}
