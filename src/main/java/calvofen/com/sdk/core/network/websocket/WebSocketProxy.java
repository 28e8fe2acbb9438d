/*
 * Keeps at most one OkHttp WebSocket to a fixed URL and reports its life to a SocketListener. It
 * also reports the open, or failed open, of each connect to that connect's ConnectListener.
 * connect replaces any earlier socket, and each OkHttp callback first checks that its socket is
 * still the current one. A replaced or closed socket therefore reports nothing further and only
 * finishes a close handshake. The proxy state (CLOSED, CONNECTING or CONNECTED) is kept under the
 * object lock; it decides isOpen and whether a failure counts as a failed connect or a drop.
 */
package calvofen.com.sdk.core.network.websocket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import calvofen.com.sdk.core.CalvofenHttp;
import calvofen.com.sdk.core.services.authenticate.WebSocketState;
import calvofen.com.sdk.events.error.HttpException;

/**
 * The user's socket to the conference server: an OkHttp WebSocket whose upgrade carries the
 * calls' tokens, whose life is told to a SocketListener, and whose opening is told to a
 * ConnectListener.
 */
public class WebSocketProxy {
    private static final String TAG = WebSocketProxy.class.getSimpleName();
    /**
     * The WebSocket status code for a normal closure.
     */
    private static final int NORMAL_CLOSURE = 1000;

    @NonNull
    private final CalvofenHttp mHttp;
    @NonNull
    private final String mUrl;
    @NonNull
    private final SocketListener mSocketListener;
    /**
     * Null before the first connect and after close; callbacks compare their socket against it to
     * drop stale sockets.
     */
    @Nullable
    private WebSocket mWebSocket;
    @NonNull
    private WebSocketProxyState mState = WebSocketProxyState.CLOSED;

    public WebSocketProxy(@NonNull CalvofenHttp http, @NonNull String url, @NonNull SocketListener socketListener) {
        mHttp = http;
        mUrl = url;
        mSocketListener = socketListener;
    }

    public synchronized void connect(@NonNull final ConnectListener connectListener) {
        // Closing first means a reconnect posts onClose for the old socket before reporting
        // CONNECTING.
        close();
        mState = WebSocketProxyState.CONNECTING;
        mSocketListener.onStateChanged(WebSocketState.CONNECTING);

        // The tokens are added again at each connect, on the upgrade request, before it is built.
        Request request = mHttp.addTokens(new Request.Builder().url(mUrl)).build();
        mWebSocket = mHttp.getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                // The open of a replaced socket is ignored, so its ConnectListener never hears of
                // it.
                if (!isCurrent(webSocket)) return;
                Log.d(TAG, "onOpen: " + mUrl);
                setState(WebSocketProxyState.CONNECTED);
                mSocketListener.onStateChanged(WebSocketState.CONNECTED);
                mSocketListener.onConnect(webSocket);
                connectListener.onConnect(webSocket);
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                if (isCurrent(webSocket)) mSocketListener.onTextMessage(text);
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                // Answers the server's close so OkHttp can finish the handshake and then call
                // onClosed; this runs even for a stale socket.
                webSocket.close(NORMAL_CLOSURE, null);
                if (isCurrent(webSocket)) mSocketListener.onStateChanged(WebSocketState.CLOSING);
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                if (!isCurrent(webSocket)) return;
                Log.d(TAG, "onClosed: " + code + " " + reason);
                setState(WebSocketProxyState.CLOSED);
                mSocketListener.onStateChanged(WebSocketState.CLOSED);
                mSocketListener.onDisconnected();
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                if (!isCurrent(webSocket)) return;
                Log.d(TAG, "onFailure: " + t);
                // Read before the state is reset. A failure while CONNECTING goes to the
                // ConnectListener; one after onOpen goes to the SocketListener as an error and a
                // drop.
                boolean wasConnected = WebSocketProxyState.CONNECTED.equals(getState());
                setState(WebSocketProxyState.CLOSED);
                // Code 0 is used when there is no HTTP response; a null message becomes the text
                // "null".
                HttpException exception = new HttpException(null != response ? response.code() : 0, String.valueOf(t.getMessage()));

                // An UnknownHostException before the open is reported as no network rather than as
                // a connect error.
                if (!wasConnected && t instanceof UnknownHostException) {
                    connectListener.onNoNetwork();
                } else if (!wasConnected) {
                    connectListener.onConnectError(exception);
                } else {
                    mSocketListener.onError(exception);
                    mSocketListener.onDisconnected();
                }
                // CLOSED is reported in every branch, after the listener calls above.
                mSocketListener.onStateChanged(WebSocketState.CLOSED);
            }
        });
    }

    /**
     * Closes the socket; its listener hears nothing more of it.
     */
    public synchronized void close() {
        // Does nothing when there is no socket, so repeated calls post onClose only once.
        if (null != mWebSocket) {
            mWebSocket.close(NORMAL_CLOSURE, null);
            // Clearing the field makes isCurrent false for the old socket, which silences its
            // later callbacks, onClosed included.
            mWebSocket = null;
            mState = WebSocketProxyState.CLOSED;
            mSocketListener.onClose();
        }
    }

    public synchronized boolean isOpen() {
        // CONNECTING counts as not open.
        return WebSocketProxyState.CONNECTED.equals(mState);
    }

    private synchronized boolean isCurrent(@NonNull WebSocket webSocket) {
        return webSocket == mWebSocket;
    }

    @NonNull
    private synchronized WebSocketProxyState getState() {
        return mState;
    }

    private synchronized void setState(@NonNull WebSocketProxyState state) {
        mState = state;
    }
}
