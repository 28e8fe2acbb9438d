/*
 * Acts as a second conference user in tests. The constructor gets an access token with the app key
 * and secret, then identifies a user with it, and every later request carries both tokens.
 * Conference calls go over HTTP, while openSocket collects each pushed frame so awaitFrame can
 * wait for one by type. I/O failures become an AssertionError so the calling test fails.
 */
package calvofen.com.sdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another user of the conference server, driven by plain HTTP and WebSocket calls.
 */
public class PlainUser {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final MediaType TYPE = MediaType.parse("application/json");

    private final OkHttpClient mClient = new OkHttpClient();
    private final String mBase;
    private final String mAccessToken;
    private final List<JsonNode> mFrames = new ArrayList<>();
    public final String id;
    private final String mUserToken;
    private WebSocket mSocket;

    public PlainUser(int port, String key, String secret, String externalId) {
        mBase = "http://localhost:" + port + "/";
        // Built directly rather than through request(), since no access token exists yet; it uses
        // Basic credentials and the client_credentials grant.
        Request token = new Request.Builder().url(mBase + "auth/token")
                .header("Authorization", okhttp3.Credentials.basic(key, secret))
                .post(RequestBody.create(TYPE, "{\"grant_type\":\"client_credentials\"}")).build();
        mAccessToken = call(token).get("access_token").asText();
        // mUserToken is still null here, so request() adds only the bearer header; the returned id
        // and user_token identify this user from then on.
        JsonNode user = post("sdk/identify", "{\"name\":\"" + externalId + "\",\"externalId\":\"" + externalId + "\"}");
        id = user.get("id").asText();
        mUserToken = user.get("user_token").asText();
    }

    public static String accessToken(int port, String key, String secret) {
        // Identifies a throwaway user named token-reader only to get a fresh access token; each
        // call makes a new token request.
        return new PlainUser(port, key, secret, "token-reader").mAccessToken;
    }

    private Request.Builder request(String path) {
        Request.Builder builder = new Request.Builder().url(mBase + path).header("Authorization", "bearer " + mAccessToken);
        // The user token header is added only once identify has returned it.
        return null == mUserToken ? builder : builder.header("Calvofen-Token", mUserToken);
    }

    public JsonNode post(String path, String body) {
        return call(request(path).post(RequestBody.create(TYPE, body)).build());
    }

    public JsonNode get(String path) {
        return call(request(path).get().build());
    }

    private JsonNode call(Request request) {
        try (Response response = mClient.newCall(request).execute()) {
            // The body is parsed whatever the status code, so an error answer comes back as its
            // JSON instead of an exception.
            return JSON.readTree(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public void join(String conferenceId) {
        post("conferences/" + conferenceId + "/join", "{\"deviceType\":\"ANDROID\",\"listener\":false}");
    }

    /**
     * Joins, then answers the server's offer: the user goes ON_AIR.
     */
    public void joinOnAir(String conferenceId) {
        join(conferenceId);
        // The answer path is keyed by this user's id, and the SDP is a bare version line.
        post("conferences/" + conferenceId + "/answers/" + id, "{\"type\":\"answer\",\"sdp\":\"v=0\\n\"}");
    }

    public void openSocket() {
        // The upgrade request carries the same headers as HTTP calls, so the socket belongs to
        // this user; frames arrive on OkHttp's thread, hence the lock on mFrames.
        mSocket = mClient.newWebSocket(request("websocket").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    JsonNode frame = JSON.readTree(text);
                    synchronized (mFrames) {
                        mFrames.add(frame);
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /**
     * @return the first frame of that type the socket received, waiting for it
     */
    public JsonNode awaitFrame(final String type) {
        final JsonNode[] found = new JsonNode[1];
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                synchronized (mFrames) {
                    for (JsonNode frame : mFrames) {
                        // path returns a missing node rather than null, so a frame without a type
                        // simply fails the match.
                        if (type.equals(frame.path("type").asText())) found[0] = frame;
                    }
                }
                return null != found[0];
            }
        });
        return found[0];
    }

    public void close() {
        // cancel drops the connection at once; a user that never opened a socket has nothing to
        // close.
        if (null != mSocket) mSocket.cancel();
    }
}
