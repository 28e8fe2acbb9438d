/*
 * Builds the authenticated HTTP layer for the SDK and runs the login ("identify") flow on it. The
 * constructor picks a token provider from the credentials it is given. It then builds three OkHttp
 * clients that share one cookie jar, wraps each in a Retrofit instance, and hands two of those
 * services back to the provider. identifyChain fills a UserInfo with device data, including a push
 * token read by reflection from an optional push module. It asks the provider for a token, stores
 * the outcome in CalvofenPreferences and reports it to the listener.
 */
package calvofen.com.sdk.core;

import android.app.Application;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import calvofen.com.sdk.core.network.ICalvofenRService;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.authenticate.KeySecretTokenResponseProvider;
import calvofen.com.sdk.core.services.authenticate.OAuthTokenResponseProvider;
import calvofen.com.sdk.core.services.authenticate.CalvofenCookieJar;
import calvofen.com.sdk.core.services.authenticate.token.RefreshTokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenResponseProvider;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.UserTokenResponse;
import calvofen.com.sdk.networking.DeviceType;

/**
 * Owns the HTTP clients and the token provider for one server; instances come only from the nested
 * Builder because the constructor is private.
 */
public class CalvofenHttp {
    private final static String TAG = CalvofenHttp.class.getSimpleName();

    private final CalvofenSdkTemplate sdk;

    /**
     * Callbacks for identifyChain: success after the login data is stored, an unknown host for
     * network failures, and a message string for other errors.
     */
    public interface CalvofenServiceListener {
        void onIdentifySuccess(CalvofenHttp calvofenHttp);

        void onIdentifyError(String error);

        void onNetworkError(UnknownHostException exception);
    }

    private Application appContext;
    /**
     * Shared by all three clients, so cookies set during identify calls are sent by the main
     * client too; identifyChain reads it back after login.
     */
    private CalvofenCookieJar cookieJar;
    private OkHttpClient client;
    private Retrofit retrofit;
    private String serverUrl;
    private String serverPort;
    private boolean debug = false;
    private CalvofenServiceListener listener;
    /**
     * Chosen once in the constructor and used by every interceptor, so all clients depend on it
     * being non-null.
     */
    private TokenResponseProvider tokenResponseProvider;
    private OkHttpClient clientIdentify;
    private OkHttpClient clientSubIdentify;
    private Retrofit retrofitIdentify;
    private Retrofit retrofitSubIdentify;

    /**
     * At least one credential set must be given: appId with password, or a refresh callback.
     * Otherwise tokenResponseProvider stays null and initClient throws when it dereferences it.
     */
    private CalvofenHttp(Application application, CalvofenSdkTemplate sdk,
                       String server_url, String server_port,
                       String app_id, String password,
                       CalvofenServiceListener listener,
                       String tokenAccess,
                       RefreshTokenCallback tokenRefresh,
                       boolean debug) {
        this.sdk = sdk;
        this.serverUrl = server_url;
        this.serverPort = server_port;
        this.appContext = application;
        this.debug = debug;
        this.listener = listener;

        // Key/secret wins when both kinds of credentials are set; tokenAccess is only read on the
        // OAuth branch.
        if (null != app_id && null != password) {
            Log.d(TAG, "CalvofenHttp: initializing using appId/password");
            tokenResponseProvider =
                    new KeySecretTokenResponseProvider(app_id, password, sdk.getCalvofenEnvironmentHolder());
        } else if (null != tokenRefresh) {
            Log.d(TAG, "CalvofenHttp: initializing using access/refresh");
            tokenResponseProvider =
                    new OAuthTokenResponseProvider(tokenAccess, tokenRefresh, sdk.getCalvofenEnvironmentHolder());
        }

        // Order matters: initRetrofit needs the clients built here, and initService needs the
        // Retrofit instances.
        initClient();
        initRetrofit();
        initService();
    }

    private void initClient() {
        // The jar is scoped to the same host and port string that later serves as the Retrofit
        // base URL.
        cookieJar = new CalvofenCookieJar(getBuiltServerUrl());

        // Client for the identify service: its interceptor calls executeIdentify with a label
        // instead of the provider's normal execute path.
        OkHttpClient.Builder builderIdentify = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Log.d(TAG, "intercept: builderIdentify");
                        return tokenResponseProvider.executeIdentify(chain, "builderIdentify");
                    }
                });

        // Same as the identify client except for its label and the false flag it gets from
        // configureOkHttpClientBuilder below.
        OkHttpClient.Builder builderSubIdentify = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Log.d(TAG, "intercept: builderSubIdentify");
                        return tokenResponseProvider.executeIdentify(chain, "builderSubIdentify");
                    }
                });

        // Main client used by getClient and getRetrofit; requests go through the provider's
        // execute, which handles the tokens on ordinary calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Log.d(TAG, "intercept: builder");
                        return tokenResponseProvider.execute(chain);
                    }
                });

        // The provider adds its own settings to each builder before the builders are built; only
        // the sub-identify builder is passed false.
        tokenResponseProvider.configureOkHttpClientBuilder(builder, true);
        tokenResponseProvider.configureOkHttpClientBuilder(builderIdentify, true);
        tokenResponseProvider.configureOkHttpClientBuilder(builderSubIdentify, false);

        // In debug mode each builder gets a verifier that forwards to the platform default
        // HttpsURLConnection verifier.
        if (debug) {
            final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
            builder = builder.hostnameVerifier(hostnameVerifier);
            builderIdentify = builderIdentify.hostnameVerifier(hostnameVerifier);
            builderSubIdentify = builderSubIdentify.hostnameVerifier(hostnameVerifier);
        }
        // Builders are built only after every setting is applied; changes made to a builder after
        // build() would not reach these clients.
        client = builder.build();
        clientIdentify = builderIdentify.build();
        clientSubIdentify = builderSubIdentify.build();
    }

    private void initRetrofit() {
        // Every Retrofit instance gets its own Jackson mapper that ignores unknown JSON fields, so
        // extra server fields do not fail parsing.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                .baseUrl(getBuiltServerUrl())
                .client(client)
                .build();


        retrofitIdentify = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                .baseUrl(getBuiltServerUrl())
                .client(clientIdentify)
                .build();

        retrofitSubIdentify = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper()
                        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)))
                .baseUrl(getBuiltServerUrl())
                .client(clientSubIdentify)
                .build();
    }

    private void initService() {
        // Gives the provider services bound to the identify and sub-identify clients, so its own
        // calls go through executeIdentify rather than the main client.
        tokenResponseProvider.initService(
                retrofitIdentify.create(ICalvofenRService.class),
                retrofitSubIdentify.create(ICalvofenRService.class));
    }

    /**
     * Fire-and-forget version of identifyChain: the outcome is only logged, and errors print their
     * stack trace after the listener has been told.
     */
    void identify(final UserInfo userInfo) {
        identifyChain(userInfo)
                .then(new PromiseExec<Boolean, Object>() {
                    @Override
                    public void onCall(@Nullable Boolean result, @NonNull Solver<Object> solver) {
                        Log.d(TAG, "onCall: identify finished " + result);
                    }
                })
                .error(new ErrorPromise() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * The promise resolves true when the provider returns a token response and false when it
     * returns null. On failure it notifies the listener and then rejects with the same error.
     */
    Promise<Boolean> identifyChain(final UserInfo userInfo) {
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> final_solver) {
                // The user info is given to the provider before the device fields below are filled
                // in on the same object, so the provider sees those later changes; the preferences
                // keep it once the login succeeded.
                tokenResponseProvider.setUserInfo(userInfo);

                // The device identifier is the platform ANDROID_ID secure setting, read through
                // the application's content resolver.
                userInfo.setDeviceIdentifier(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
                // The push token is attached only when the optional push controller exists and
                // allows upload; otherwise the user info goes out without one.
                if (isTokenUploadAllowed()) {
                    Log.d(TAG, "onCall: isTokenUploadAllowed :: true");
                    String token = getUploadToken();
                    if (token != null) {
                        sdk.getTwig().i("FirebaseInstanceId.getInstance().getAccessToken(): " + token);
                        userInfo.setDevicePushToken(token);
                    } else {
                        sdk.getTwig().e("FirebaseInstanceId.getInstance().getAccessToken() returned an IllegalStateException, you have an issue with your project configuration (google-services.json for instance)");
                    }
                } else {
                    sdk.getTwig().i("FirebaseApp is not initialized. Make sure to call FirebaseApp.initializeApp(Context) before initializing the CalvofenSDK if you are planning on using FCM.");
                }
                userInfo.setDeviceType(DeviceType.ANDROID);

                tokenResponseProvider.retrieve()
                        .then(new PromiseExec<UserTokenResponse, Object>() {
                                  @Override
                                  public void onCall(@Nullable UserTokenResponse result, @NonNull Solver<Object> solver) {
                                      if (null != result) {
                                          sdk.getTwig().i("Successful login with id " + result.getId());

                                          // The order is user info, id, then the user token as the
                                          // login cookie, and only then onIdentifySuccess. The
                                          // listener therefore sees the user token saved, not the
                                          // jar cookie written just after.
                                          CalvofenPreferences.setExternalUserInfo(userInfo);
                                          CalvofenPreferences.setId(result.getId());
                                          CalvofenPreferences.saveLoginCookie(result.getUserToken());
                                          listener.onIdentifySuccess(CalvofenHttp.this);

                                          List<Cookie> cookies = cookieJar.getCookies(getBuiltServerUrl());

                                          // When the jar holds cookies for the server, the first
                                          // one's string form replaces the user token saved above
                                          // as the login cookie.
                                          if (cookies != null && cookies.size() > 0) {
                                              CalvofenPreferences.saveLoginCookie(cookies.get(0).toString());
                                          }
                                          final_solver.resolve(true);
                                      } else {
                                          final_solver.resolve(false);
                                      }
                                  }
                              }
                        ).error(new ErrorPromise() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        error.printStackTrace();

                        // An UnknownHostException goes to onNetworkError; any other error goes to
                        // onIdentifyError with its message, which may be null.
                        if (error instanceof UnknownHostException) {
                            listener.onNetworkError((UnknownHostException) error);
                        } else {
                            listener.onIdentifyError(error.getMessage());
                        }
                        final_solver.reject(error);
                    }
                });
            }
        });
    }

    /**
     * Exposes the main client, whose interceptor runs the provider's execute on each request.
     */
    public OkHttpClient getClient() {
        return client;
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Delegates to the provider; null is allowed, for example before any login.
     */
    @Nullable
    String getToken() {
        return tokenResponseProvider.getToken();
    }

    @Nullable
    public String getJwtToken() {
        return tokenResponseProvider.getJwtToken();
    }

    public void resetCalvofenHttp() {
        tokenResponseProvider.resetCalvofenHttp();
    }

    /**
     * Delegates to the provider, which gets the external id of the session to clear.
     */
    public void cleanUserSession(@NonNull String externalId) {
        tokenResponseProvider.cleanUserSession(externalId);
    }

    /**
     * @return the builder with the tokens and user agent that the calls carry
     */
    @NonNull
    public Request.Builder addTokens(@NonNull Request.Builder builder) {
        return tokenResponseProvider.addTokens(builder);
    }

    /**
     * Adds a colon only when the port lacks one. A port of 8080 gives serverUrl + ":8080", and
     * ":8080" is used as given. serverPort must be non-null or startsWith throws.
     */
    String getBuiltServerUrl() {
        String port = serverPort;
        if (!port.startsWith(":"))
            port = ":" + port;

        return serverUrl + port;
    }

    /**
     * Collects constructor arguments with no checks; build() passes them straight to the
     * constructor, which enforces the credential rule.
     */
    public static final class Builder {
        private String _server_url;
        private String _server_port;
        private String _app_id;
        private String _password;
        private String _tokenAccess;
        private RefreshTokenCallback _tokenRefresh;
        private CalvofenServiceListener _listener;
        private boolean _debug;
        private CalvofenSdkTemplate _sdk;

        private Application _application;

        /**
         * Package-private, so only code in this package can start a builder, and setServerUrl is
         * also package-private.
         */
        Builder() {
        }

        public Builder setApplication(Application application) {
            _application = application;
            return this;
        }

        public Builder setCalvofenSDK(CalvofenSdkTemplate sdk) {
            _sdk = sdk;
            return this;
        }

        Builder setServerUrl(String serverUrl) {
            this._server_url = serverUrl;
            return this;
        }

        public Builder setServerPort(String serverPort) {
            this._server_port = serverPort;
            return this;
        }

        public Builder setAppId(String appId) {
            this._app_id = appId;
            return this;
        }

        public Builder setPassword(String password) {
            this._password = password;
            return this;
        }

        public Builder setCalvofenServiceListener(CalvofenServiceListener listener) {
            this._listener = listener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this._debug = debug;
            return this;
        }

        public Builder setTokenAccess(String tokenAccess) {
            this._tokenAccess = tokenAccess;
            return this;
        }

        public Builder setTokenRefresh(RefreshTokenCallback tokenRefresh) {
            this._tokenRefresh = tokenRefresh;
            return this;
        }

        public CalvofenHttp build() {
            return new CalvofenHttp(_application, _sdk, _server_url, _server_port,
                    _app_id, _password, _listener, _tokenAccess, _tokenRefresh, _debug);
        }
    }

    /**
     * Returns true only when the push controller exists, declares isTokenUploadAllowed itself, and
     * that call returns Boolean.TRUE. Reflection failures are printed and give false.
     */
    private boolean isTokenUploadAllowed() {
        Object firebase = getFirebaseInstance();
        if (null != firebase) {
            try {
                // getDeclaredMethod looks only at methods declared on the runtime class, not
                // inherited ones.
                Method isTokenUploadAllowed = firebase.getClass().getDeclaredMethod("isTokenUploadAllowed");
                Boolean result = (Boolean) isTokenUploadAllowed.invoke(firebase);
                return null != result && result;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Nullable
    private String getUploadToken() {
        Object firebase = getFirebaseInstance();
        if (null != firebase) {
            try {
                Method getToken = firebase.getClass().getDeclaredMethod("getToken");
                return (String) getToken.invoke(firebase);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The push module is optional, so its controller is looked up by reflection.
     */
    @Nullable
    private Object getFirebaseInstance() {
        try {
            Class klass = Class.forName("com.calvofen.push.firebase.FirebaseController");
            Method getInstance = klass.getDeclaredMethod("getInstance");

            return getInstance.invoke(null);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }
}
