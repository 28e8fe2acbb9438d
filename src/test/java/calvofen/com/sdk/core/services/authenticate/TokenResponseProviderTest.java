/*
 * Drives the token providers end to end against a MockWebServer, checking both the requests they
 * send and the headers they add. connect builds two clients. The first carries a Retrofit service
 * whose interceptor uses executeIdentify, and it is handed to the provider for its token and
 * identify calls. The second uses execute and stands for an ordinary SDK client. MockWebServer
 * serves queued responses first in, first out, and takeRequest returns the oldest request not yet
 * taken. Each test therefore enqueues responses in the exact order the provider will ask for them
 * and reads the requests back in that same order.
 */
package calvofen.com.sdk.core.services.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.core.network.ICalvofenRService;
import calvofen.com.sdk.core.services.authenticate.token.RefreshTokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenResponseProvider;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.TokenResponse;
import calvofen.com.sdk.models.UserTokenResponse;
import calvofen.com.sdk.utils.CalvofenEnvironmentHolder;

/**
 * The token providers on OkHttp clients built the way CalvofenHttp builds its own, against a
 * MockWebServer of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenResponseProviderTest {
    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Routes every network request through the provider, using the identify path or the plain path
     * depending on the flag. The provider then applies its own settings to the same builder before
     * it is built.
     */
    private OkHttpClient client(final TokenResponseProvider provider, final boolean identify) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                return identify ? provider.executeIdentify(chain, "test") : provider.execute(chain);
            }
        });
        provider.configureOkHttpClientBuilder(builder, true);
        return builder.build();
    }

    /**
     * Jackson is set to ignore unknown fields so extra server fields do not fail parsing. The same
     * service is passed twice to initService, and the returned plain client is what tests use for
     * ordinary calls.
     */
    private OkHttpClient connect(TokenResponseProvider provider) {
        ICalvofenRService service = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                .baseUrl(server.url("/"))
                .client(client(provider, true))
                .build()
                .create(ICalvofenRService.class);
        provider.initService(service, service);
        return client(provider, false);
    }

    /**
     * Returns the oldest recorded request, not necessarily this call's last one. After a 401 it is
     * the refused request, and later takeRequest calls return the refresh request and then the
     * retry.
     */
    private RecordedRequest call(OkHttpClient client) throws IOException {
        client.newCall(new Request.Builder().url(server.url("/users/me")).build()).execute().close();
        return takeRequest();
    }

    /**
     * takeRequest blocks until a request arrives, and an interruption becomes an assertion failure
     * so tests need not declare it.
     */
    private RecordedRequest takeRequest() {
        try {
            return server.takeRequest();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private UserTokenResponse login(KeySecretTokenResponseProvider provider) {
        return login(provider, "{\"id\":\"u1\",\"user_token\":\"ut\",\"jwt_user_token\":\"jwt\"}");
    }

    /**
     * Enqueues the token answer before the identify answer because retrieve asks for them in that
     * order. The promise resolves with the identify body.
     */
    private UserTokenResponse login(KeySecretTokenResponseProvider provider, String identified) {
        server.enqueue(json("{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}"));
        server.enqueue(json(identified));
        provider.setUserInfo(new UserInfo("Ann", "ann", null));
        return Await.result(provider.retrieve());
    }

    @Test
    public void keySecretLoginSendsTheTokensAndRefreshesOn401() throws IOException {
        KeySecretTokenResponseProvider provider = new KeySecretTokenResponseProvider("key", "secret",
                new CalvofenEnvironmentHolder(RuntimeEnvironment.getApplication()));
        OkHttpClient client = connect(provider);

        assertEquals("u1", login(provider).getId());
        RecordedRequest token = takeRequest();
        assertEquals("/auth/token", token.getPath());
        // Client credentials are sent as Basic auth: the base64 of "key:secret", without line
        // breaks.
        assertEquals("Basic " + Base64.encodeToString("key:secret".getBytes(), Base64.NO_WRAP),
                token.getHeader("Authorization"));
        assertEquals("{\"grant_type\":\"client_credentials\"}", token.getBody().readUtf8());
        RecordedRequest identify = takeRequest();
        assertEquals("/sdk/identify", identify.getPath());
        // The request may carry more than one Authorization value, so the test checks only that
        // the bearer form of access token a1 is among them.
        assertTrue(identify.getHeaders().values("Authorization").contains("bearer a1"));

        // After login, ordinary calls carry the access token, the user token and the jwt token
        // from the identify response.
        server.enqueue(new MockResponse());
        RecordedRequest next = call(client);
        assertEquals("bearer a1", next.getHeader("Authorization"));
        assertEquals("ut", next.getHeader("Calvofen-Token"));
        assertEquals("jwt", next.getHeader("X-Token"));
        // The device part of the User-Agent joins model and device with a slash and replaces
        // spaces with underscores.
        String model = (Build.MODEL + "/" + Build.DEVICE).replaceAll(" ", "_");
        assertEquals("Calvofen/1.0.0 (" + model + ") Android " + Build.VERSION.SDK_INT, next.getHeader("User-Agent"));

        // a 401: the refresh token is used first
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(json("{\"access_token\":\"a2\",\"refresh_token\":\"r2\"}"));
        server.enqueue(new MockResponse());
        // Sequence traced: the request gets 401, refresh with r1 returns a2/r2, and the retry
        // carries bearer a2.
        call(client);
        RecordedRequest refresh = takeRequest();
        assertEquals("/auth/refresh", refresh.getPath());
        assertEquals("r1", new ObjectMapper().readTree(refresh.getBody().readUtf8()).get("refresh_token").asText());
        RecordedRequest retried = takeRequest();
        assertTrue(retried.getHeaders().values("Authorization").contains("bearer a2"));
        // The user token survives the refresh unchanged.
        assertEquals("ut", retried.getHeader("Calvofen-Token"));

        // a refused refresh token: the client credentials come second
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(403));
        server.enqueue(json("{\"access_token\":\"a3\",\"refresh_token\":\"r3\"}"));
        server.enqueue(new MockResponse());
        // Sequence traced: 401, then the refresh is refused with 403, then a new
        // client-credentials token a3, then the retry with bearer a3.
        call(client);
        assertEquals("/auth/refresh", takeRequest().getPath());
        assertEquals("/auth/token", takeRequest().getPath());
        assertTrue(takeRequest().getHeaders().values("Authorization").contains("bearer a3"));
    }

    @Test
    public void a401WithoutAJwtTokenIsRetriedWithTheUserToken() throws IOException {
        KeySecretTokenResponseProvider provider = new KeySecretTokenResponseProvider("key", "secret",
                new CalvofenEnvironmentHolder(RuntimeEnvironment.getApplication()));
        OkHttpClient client = connect(provider);
        login(provider, "{\"id\":\"u1\",\"user_token\":\"ut\"}");
        // Discards the token and identify requests so the next takeRequest sees the refresh.
        takeRequest();
        takeRequest();

        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(json("{\"access_token\":\"a2\",\"refresh_token\":\"r2\"}"));
        server.enqueue(new MockResponse());
        call(client);
        assertEquals("/auth/refresh", takeRequest().getPath());
        RecordedRequest retried = takeRequest();
        assertEquals("ut", retried.getHeader("Calvofen-Token"));
        // No jwt_user_token was returned at identify, so the retry carries no X-Token header at
        // all.
        assertNull(retried.getHeader("X-Token"));
    }

    @Test
    public void concurrentRefreshesBothGetTheOneAnswer() throws InterruptedException {
        final AtomicReference<TokenCallback> asked = new AtomicReference<>();
        final OAuthTokenResponseProvider provider = new OAuthTokenResponseProvider("t0", new RefreshTokenCallback() {
            @Override
            public void onRequired(TokenCallback tokenCallback) {
                asked.set(tokenCallback);
            }
        }, new CalvofenEnvironmentHolder(RuntimeEnvironment.getApplication()));
        // Each thread writes its own slot, and join makes both writes visible before the
        // assertions.
        final TokenResponse[] answers = new TokenResponse[2];
        Thread[] threads = new Thread[2];
        for (int i = 0; i < threads.length; i++) {
            final int index = i;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    answers[index] = provider.refreshTokenResponse();
                }
            });
            threads[i].start();
        }
        for (Thread thread : threads) {
            while (Thread.State.WAITING != thread.getState()) Thread.sleep(10);
        }

        // Only the last callback handed to onRequired is answered, yet both threads return t1.
        asked.get().ok("t1");
        for (Thread thread : threads) thread.join();
        assertEquals("t1", answers[0].getAccessToken());
        assertEquals("t1", answers[1].getAccessToken());
    }

    @Test
    public void cleanUserSessionDropsTheCachedUserToken() throws IOException {
        KeySecretTokenResponseProvider provider = new KeySecretTokenResponseProvider("key", "secret",
                new CalvofenEnvironmentHolder(RuntimeEnvironment.getApplication()));
        OkHttpClient client = connect(provider);
        login(provider);
        takeRequest();
        takeRequest();

        provider.cleanUserSession("u1");

        // cleanUserSession drops the cached token and stops the Calvofen-Token header on later
        // calls.
        assertNull(provider.getToken());
        server.enqueue(new MockResponse());
        assertNull(call(client).getHeader("Calvofen-Token"));
        // the user is forgotten too: nobody is identified again
        server.enqueue(json("{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}"));
        // Only the token answer is queued, and Await.error expects retrieve to fail since no user
        // is set any more.
        Await.error(provider.retrieve());
    }
}
