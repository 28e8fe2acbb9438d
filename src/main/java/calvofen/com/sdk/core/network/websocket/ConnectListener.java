/*
 * Callbacks for one connection attempt: the opened socket, an HTTP error, or no network.
 */
package calvofen.com.sdk.core.network.websocket;

import okhttp3.WebSocket;

import calvofen.com.sdk.events.error.HttpException;

public interface ConnectListener {
    void onConnect(WebSocket delegate);
    void onConnectError(HttpException exception);
    void onNoNetwork();
}
