/*
 * Keeps an app session token and a per-user token for an OkHttp/Retrofit client and adds them,
 * with a device User-Agent, to outgoing requests through the execute methods and addTokens.
 * Subclasses supply how the session token is fetched, both asynchronously and blocking, and a hook
 * that adjusts the builder before Authorization is re-added. retrieve logs in by chaining the
 * session fetch and an identify call. When configured with the authenticator, a rejected request
 * is rebuilt after a blocking refresh and a re-identify. State shared across these paths is
 * tokenResponse, mUserTokenResponse, mUserInfo, and a cache of identify results keyed by external
 * id, guarded by its monitor and a static lock. initService must run before retrieve or
 * reauthenticate.
 */
package calvofen.com.sdk.core.services.authenticate.token;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Callback;

import calvofen.com.sdk.core.network.ICalvofenRService;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.TokenResponse;
import calvofen.com.sdk.models.UserTokenResponse;
import calvofen.com.sdk.utils.AbstractCalvofenEnvironmentHolder;

public abstract class TokenResponseProvider {
    public final String TAG = TokenResponseProvider.class.getSimpleName();
    /**
     * Static, so one lock is shared by every provider instance; it wraps cache lookups and
     * cleanup.
     */
    private static final ReentrantLock lock;
    static {
        lock = new ReentrantLock();
    }

    private static final String HEADER_CALVOFEN_TOKEN = "Calvofen-Token";
    private static final String HEADER_NAME_XTOKEN = "X-Token";
    protected static final String HEADER_NAME_AUTHORIZATION = "Authorization";
    private static final String HEADER_USER_AGENT = "User-Agent";

    /**
     * Cache of identify results keyed by UserInfo external id; every access synchronizes on the
     * map itself.
     */
    @NonNull
    private final HashMap<String, UserTokenResponse> responses = new HashMap<>();
    /**
     * Used for the asynchronous identify in retrieve; set by initService.
     */
    protected ICalvofenRService service;
    /**
     * Used for the blocking identify inside reauthenticate, which runs on an OkHttp thread.
     */
    private ICalvofenRService serviceSubAuthenticator;
    /**
     * Session token whose access token goes into the bearer Authorization header; null until
     * retrieve or a refresh sets it, and again after cleanUserSession.
     */
    @Nullable
    protected TokenResponse tokenResponse;

    /**
     * Current user's tokens, sent as Calvofen-Token and X-Token headers and exposed by getToken
     * and getJwtToken.
     */
    private UserTokenResponse mUserTokenResponse;
    @Nullable
    private UserInfo mUserInfo;

    /**
     * Sets the prefix placed before the access token in bearer values built by addTokens and
     * executeIdentify, so those send "bearer resetting" plus the token until reauthenticate sets
     * it back to empty.
     */
    public void resetCalvofenHttp() {
        resetTokenValue = "resetting";
    }

    private AbstractCalvofenEnvironmentHolder environment_holder;
    /**
     * Empty in normal use, so the bearer value is just the access token.
     */
    private String resetTokenValue = "";

    public TokenResponseProvider(@NonNull AbstractCalvofenEnvironmentHolder environment_holder) {
        this.environment_holder = environment_holder;
    }

    /**
     * Up to five blocking refresh attempts; after failed attempt n (0-based) it sleeps 200*n ms,
     * i.e. 0, 200, 400, 600 and 800 ms, so a total failure costs 2 s of sleeping plus five calls
     * before returning null.
     */
    @Nullable
    private TokenResponse multipleRefreshTokenResponseTry() {

        //basically here we try 5 times and wait a little more to get the result
        for (int current = 0; current < 5; ++current) {

            TokenResponse tokenResponse = refreshTokenResponse();

            if (null != tokenResponse) return tokenResponse;

            waitBeforeRetry(current);
        }

        return null;
    }

    /**
     * Interceptor step for identify calls: when a session token exists, it drops any Authorization
     * header, runs the subclass addHeader hook, then adds the bearer value; the User-Agent is set
     * whether or not a token exists.
     */
    @Nullable
    public Response executeIdentify(Interceptor.Chain chain, String clientLabel) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        if (null != tokenResponse) {
            addHeader(builder.removeHeader(HEADER_NAME_AUTHORIZATION)).addHeader(HEADER_NAME_AUTHORIZATION, "bearer " + resetTokenValue + tokenResponse.getAccessToken());
        }

        setUserAgent(builder, environment_holder.getVersionName());

        return chain.proceed(builder.build());
    }

    /**
     * Interceptor step for ordinary calls: an IOException propagates to OkHttp, while any other
     * exception from building or proceeding is logged and turned into a null response.
     */
    @Nullable
    public Response execute(Interceptor.Chain chain) throws IOException {
        try {
            Request.Builder builder = addTokens(chain.request().newBuilder());

            return chain.proceed(builder.build());
        } catch (Exception e) {
            if (null != chain.request()) {
                Log.d(TAG, "execute: ISSUE WHILE EXECUTING " + chain.request().toString());
            } else {
                Log.d(TAG, "execute: ISSUE WHILE EXECUTING request (and chain.request() null)");
            }
            if (e instanceof IOException) throw e;
            else {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Adds the session and user tokens and the user agent that the calls carry; the socket's
     * upgrade, which runs no network interceptor, is built with it too.
     */
    @NonNull
    public Request.Builder addTokens(@NonNull Request.Builder builder) {
        // The bearer value is added without first removing an Authorization header already on the
        // builder, and the addHeader hook is not run here.
        if (null != tokenResponse) {
            Log.d(TAG, "execute: intercept tokenResponse := " + tokenResponse);
            builder.addHeader(HEADER_NAME_AUTHORIZATION, "bearer " + resetTokenValue + tokenResponse.getAccessToken());
        }
        if (null != mUserTokenResponse) {
            // X-Token is cleared first, so a previous JWT is not sent when the current response
            // has none.
            builder.removeHeader(HEADER_NAME_XTOKEN);

            // An empty user token is skipped, so no blank Calvofen-Token header is sent.
            if (!TextUtils.isEmpty(mUserTokenResponse.getUserToken())) {
                builder.addHeader(HEADER_CALVOFEN_TOKEN, mUserTokenResponse.getUserToken());
            }

            if (null != mUserTokenResponse.getJwtUserToken()) {
                builder.addHeader(HEADER_NAME_XTOKEN, mUserTokenResponse.getJwtUserToken());
            }
        }

        return setUserAgent(builder, environment_holder.getVersionName());
    }

    /**
     * Asynchronous identify through service; a non-null body is cached under the user's external
     * id before resolving. A response without a body, as Retrofit gives for unsuccessful status
     * codes, still resolves, with null; only transport failures reject.
     */
    @NonNull
    private Promise<UserTokenResponse> retrieveUserTokenResponse(@NonNull final UserInfo userInfo) {
        return new Promise<>(new PromiseSolver<UserTokenResponse>() {
            @Override
            public void onCall(@NonNull final Solver<UserTokenResponse> solver) {

                Call<UserTokenResponse> call = service.identify(userInfo);

                call.enqueue(new Callback<UserTokenResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserTokenResponse> call, @NonNull retrofit2.Response<UserTokenResponse> response) {
                        UserTokenResponse userTokenResponse = response.body();

                        //might be null, don't care
                        if (null != userTokenResponse) {
                            synchronized (responses) {
                                responses.put(userInfo.getExternalId(), userTokenResponse);
                            }
                        }

                        solver.resolve(userTokenResponse);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserTokenResponse> call, @NonNull Throwable t) {
                        solver.reject(t);
                    }
                });
            }
        });
    }

    /**
     * Called by OkHttp's Authenticator after a 401. Returning null makes OkHttp hand the 401 back
     * to the caller, and returning a request makes it retry with that request. Runs blocking on
     * the calling network thread.
     */
    @Nullable
    private Request reauthenticate(Route route, Response response) {
        Log.d(TAG, "reauthenticate the user");
        // Bearer values built afterwards by addTokens use the plain access token again.
        resetTokenValue = "";

        //verifying the name -> we are identifying the user
        boolean wasIdentifying = false;
        // Any header value of the rejected request that contains "identifying" marks it as an
        // identify call, so the user is not re-identified from inside an identify request.
        Headers headers = response.request().headers();

        if (null != headers) {
            for (int i = 0; i < headers.size(); ++i) {
                String name = headers.name(i);

                String header = headers.get(name);

                if (null != header && header.contains("identifying")) {
                    wasIdentifying = true;
                }
            }
        }

        Request.Builder builder = response.request().newBuilder();

        // Blocking refresh; if all attempts fail, the method returns null and the 401 stands.
        TokenResponse tokenResponse = multipleRefreshTokenResponseTry();

        if (null != tokenResponse) {
            this.tokenResponse = tokenResponse;

            // should re-identify once finished :)
            Log.d(TAG, "reauthenticate: wasIdentifying:=" + wasIdentifying + " mUserInfos:=" + mUserInfo + " mUserTokenResponse:=" + mUserTokenResponse);

            // Re-identify only when no user token is held: try the cache first, then a synchronous
            // identify on serviceSubAuthenticator. Any failure here is logged and swallowed, and
            // the retry still goes out with the new bearer token.
            if (!wasIdentifying && null != mUserInfo && null == mUserTokenResponse) {
                try {
                    UserTokenResponse userTokenResponse = getUserTokenResponse(mUserInfo.getExternalId());
                    Log.d(TAG, "reauthenticate: already known := " + userTokenResponse);
                    if (null == userTokenResponse) {
                        userTokenResponse = serviceSubAuthenticator.identify(mUserInfo).execute().body();
                    }
                    if (null != userTokenResponse) {
                        Log.d(TAG, "reauthenticate: userTokenResponse storing");
                        synchronized (responses) {
                            responses.put(mUserInfo.getExternalId(), userTokenResponse);
                        }

                        mUserTokenResponse = userTokenResponse;
                    }
                    Log.d(TAG, "reauthenticate: new token := " + mUserTokenResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (wasIdentifying) {
                Log.d(TAG, "reauthenticate: no identify in it since it was identifying the user B)");
            }

            setUserAgent(builder, environment_holder.getVersionName());

            // Authorization is replaced rather than added, after the subclass hook, and without
            // the reset prefix.
            addHeader(builder.removeHeader(HEADER_NAME_AUTHORIZATION)).addHeader(HEADER_NAME_AUTHORIZATION, "bearer " + tokenResponse.getAccessToken());

            // Identify requests keep their own headers; user tokens are re-added only on ordinary
            // requests.
            if (!wasIdentifying && null != mUserTokenResponse) {
                // A missing user or JWT token is left out, as addTokens does.
                builder.removeHeader(HEADER_NAME_XTOKEN);
                if (null != mUserTokenResponse.getUserToken())
                    builder.addHeader(HEADER_CALVOFEN_TOKEN, mUserTokenResponse.getUserToken());
                if (null != mUserTokenResponse.getJwtUserToken())
                    builder.addHeader(HEADER_NAME_XTOKEN, mUserTokenResponse.getJwtUserToken());
            } else {
                Log.d(TAG, "authenticate: no jwt token or wasIdentifying:=" + wasIdentifying);
            }

            return builder.build();
        }

        return null;
    }

    /**
     * Blocking fetch of a new session token for reauthenticate; null counts as a failed attempt
     * and leads to another try.
     */
    @Nullable
    public abstract TokenResponse refreshTokenResponse();

    /**
     * Two-step login: fetch the session token and store it, then identify mUserInfo
     * asynchronously. The outer promise resolves with the user token response, which may be null,
     * and rejects on an error from either step.
     */
    @NonNull
    public Promise<UserTokenResponse> retrieve() {
        return new Promise<>(new PromiseSolver<UserTokenResponse>() {
            @Override
            public void onCall(@NonNull final Solver<UserTokenResponse> solver) {

                retrieveTokenResponse().then(new PromiseExec<TokenResponse, UserTokenResponse>() {
                    @Override
                    public void onCall(@Nullable TokenResponse result, @NonNull Solver<UserTokenResponse> s) {
                        Log.d(TAG, "onCall: solver 1 " + result);
                        tokenResponse = result;
                        // Without user info, the chain is rejected with an IllegalStateException,
                        // which reaches the error handler below.
                        if (null != mUserInfo) {
                            s.resolve(retrieveUserTokenResponse(mUserInfo));
                        } else {
                            try {
                                throw new IllegalStateException("user info null, disconnected ?");
                            } catch (Exception e) {
                                s.reject(e);
                            }
                        }
                    }
                }).then(new PromiseExec<UserTokenResponse, Object>() {
                    @Override
                    public void onCall(@Nullable UserTokenResponse result, @NonNull Solver<Object> s) {
                        Log.d(TAG, "onCall: solver 2 " + result);
                        final UserInfo info = mUserInfo;

                        // A null identify body falls back to a cached entry for the same external
                        // id, if one exists.
                        if (null == result && null != info && null != info.getExternalId()) {
                            result = getUserTokenResponse(info.getExternalId());
                            Log.d(TAG, "onCall: we have an info ?! " + result);
                        }

                        // Stored even when null, which clears any previous user token.
                        mUserTokenResponse = result;
                        solver.resolve(result);
                    }
                }).error(new ErrorPromise() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        solver.reject(error);
                    }
                });
            }
        });
    }

    /**
     * Asynchronous session token fetch used by retrieve.
     */
    @NonNull
    protected abstract Promise<TokenResponse> retrieveTokenResponse();

    /**
     * Hook run on the builder before Authorization is re-added in executeIdentify and
     * reauthenticate.
     */
    @NonNull
    protected abstract Request.Builder addHeader(@NonNull Request.Builder builder);

    /**
     * Exceptions from sleep, including interruption, are ignored and the retry loop continues.
     */
    private void waitBeforeRetry(int count) {
        try {
            Thread.sleep(200 * count);
        } catch (Exception e) {

        }
    }

    /**
     * Needed before retrieve can identify and before reauthenticate can re-identify; when it is
     * null, retrieve rejects.
     */
    public void setUserInfo(@Nullable UserInfo infos) {
        this.mUserInfo = infos;
    }

    @Nullable
    public TokenResponse getTokenResponse() {
        return tokenResponse;
    }

    @Nullable
    public String getToken() {
        return null != mUserTokenResponse ? mUserTokenResponse.getUserToken() : null;
    }

    @Nullable
    public String getJwtToken() {
        return null != mUserTokenResponse ? mUserTokenResponse.getJwtUserToken() : null;
    }

    /**
     * Must run before retrieve or reauthenticate, which call these services without null checks.
     */
    public void initService(ICalvofenRService service, ICalvofenRService serviceSubAuthenticator) {
        this.service = service;
        this.serviceSubAuthenticator = serviceSubAuthenticator;
    }

    private Authenticator createAuthenticator() {
        return new Authenticator() {
            @Nullable
            @Override
            public Request authenticate(@NonNull Route route, @NonNull Response response) throws IOException {
                return reauthenticate(route, response);
            }
        };
    }

    /**
     * Optionally installs the reauthenticating Authenticator, then applies shared connection
     * settings: up to 5 idle connections kept for 45 s, a 3 s ping interval, 15 s read and write
     * timeouts, and a network interceptor that sets the User-Agent on each request actually sent,
     * including retries and redirects.
     */
    public void configureOkHttpClientBuilder(OkHttpClient.Builder builder, boolean useAuthenticator) {
        if (useAuthenticator)
            builder = builder.authenticator(createAuthenticator());

        builder.connectionPool(new ConnectionPool(5, 45, TimeUnit.SECONDS))
                .retryOnConnectionFailure(true)
                .pingInterval(3, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();

                        setUserAgent(requestBuilder, environment_holder.getVersionName());

                        return chain.proceed(requestBuilder.build());
                    }
                });
    }

    /**
     * Looks up the cache under both the static lock and the map monitor; the lock is released on
     * both the hit and the miss path.
     */
    @Nullable
    private UserTokenResponse getUserTokenResponse(@NonNull String externalId) {
        lock();

        synchronized (responses) {
            if (responses.containsKey(externalId)) {
                unlock();
                return responses.get(externalId);
            }
        }

        unlock();

        return null;
    }

    /**
     * Drops the session and user tokens and the user info, then any cached entry whose stored id matches, as well as
     * the entry keyed by externalId itself.
     */
    public void cleanUserSession(@NonNull String externalId) {
        Log.d(TAG, "cleanUserSession: clean the information for user " + externalId);

        //remove also the session tokens for the application if any
        Log.d(TAG, "cleanUserSession: clean the session information too");
        tokenResponse = null;
        mUserTokenResponse = null;
        mUserInfo = null;

        lock();

        try {
            String foundExternalID = null;

            synchronized (responses) {
                Set<String> keys = responses.keySet();
                // Every key whose response id equals externalId is visited, and foundExternalID
                // ends as the last match in map iteration order; with no match it stays null, and
                // containsKey(null) is false.
                for (String key : keys) {
                    UserTokenResponse response = responses.get(key);

                    if (null != response && externalId.equals(response.getId())) {
                        foundExternalID = key;

                        Log.d(TAG, "cleanUserSession: user found " + externalId + " " + foundExternalID);
                    }
                }
                if (responses.containsKey(foundExternalID)) {
                    responses.remove(foundExternalID);
                }
                // The entry keyed by externalId itself is removed too, covering the case where the
                // key matches rather than the stored id.
                if (responses.containsKey(externalId)) {
                    responses.remove(externalId);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cleanUserSession: error while removing user session := " + externalId);
            e.printStackTrace();
        }

        // Reached after the catch as well, so the lock is released whether or not removal threw.
        unlock();
    }

    /**
     * Blocks until the static lock is free; it is reentrant, so a thread that already holds it
     * just raises the hold count.
     */
    private void lock() {
        try {
            lock.lock();
        } catch (Exception e) {

        }
    }

    /**
     * isLocked is true when any thread holds the lock; if the caller is not the holder, unlock
     * throws IllegalMonitorStateException, which is swallowed here.
     */
    public void unlock() {
        try {
            if (lock.isLocked())
                lock.unlock();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the User-Agent: for example, version "2.1", model "AB 12", device "abc" and SDK 29
     * give "Calvofen/2.1 (AB_12/abc) Android 29", with spaces turned into underscores. It is
     * static so the interceptors can share it; any exception, such as OkHttp rejecting a character
     * in the value, is printed and the builder is still returned.
     */
    public static Request.Builder setUserAgent(@NonNull Request.Builder builder, @NonNull String version) {
        try {
            String model = Build.MODEL + "/" + Build.DEVICE;
            model = model.replaceAll(" ", "_");

            String os = Integer.toString(Build.VERSION.SDK_INT);

            builder.removeHeader(HEADER_USER_AGENT).addHeader(HEADER_USER_AGENT, "Calvofen/" + version + " (" + model + ") Android " + os);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }
}
