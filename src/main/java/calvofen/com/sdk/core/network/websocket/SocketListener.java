/*
 * Callbacks over a live socket's life: connect, each text message, state changes, errors,
 * disconnect and close.
 */
package calvofen.com.sdk.core.network.websocket;

import okhttp3.WebSocket;

import calvofen.com.sdk.core.services.authenticate.WebSocketState;
import calvofen.com.sdk.events.error.HttpException;

public interface SocketListener {
    void onConnect(WebSocket delegate);
    void onTextMessage(String message);
    void onStateChanged(WebSocketState state);
    void onError(HttpException exception);
    void onDisconnected();
    void onClose();
}
