/*
 * Builds and owns the SDK's objects for one host app: the preferences, the HTTP layer, the socket
 * proxy and the user, media, audio, screen-share and conference services, all made once in the
 * private constructor and handed out by getters. The two public constructors pick the login mode,
 * app key and secret or an access token with a refresh callback, and pass nulls for the other
 * mode. Login runs in two stages: logUserWithChain asks CalvofenHttp to identify the user and
 * opens the socket only when that gives true. The class also receives CalvofenHttp's identify and
 * network callbacks, and does nothing with them but log through Twig.
 */
package calvofen.com.sdk.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.ErrorPromise;
import eu.codlab.simplepromise.solve.PromiseExec;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

import calvofen.com.sdk.core.network.websocket.ConnectListener;
import calvofen.com.sdk.core.network.websocket.EventDispatcher;
import calvofen.com.sdk.core.network.websocket.WebSocketProxy;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.AudioService;
import calvofen.com.sdk.core.services.ConferenceSdkService;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.core.services.ScreenShareService;
import calvofen.com.sdk.core.services.UserService;
import calvofen.com.sdk.core.services.authenticate.token.RefreshTokenCallback;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.SocketConnectErrorEvent;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.utils.AbstractCalvofenEnvironmentHolder;
import calvofen.com.sdk.utils.CalvofenEnvironmentHolder;
import calvofen.com.sdk.utils.CalvofenServerUrl;
import calvofen.com.sdk.utils.ConferenceListener;
import calvofen.com.sdk.utils.Twig;

/**
 * The SDK's hub, created by the host app: it logs a user in, keeps the user's socket and gives
 * the services every call goes through.
 */
public class CalvofenSdkTemplate implements ConferenceListener, CalvofenHttp.CalvofenServiceListener {
    /**
     * Tag of the Twig below, so this class's log lines carry its simple name.
     */
    private static final String TAG = CalvofenSdkTemplate.class.getSimpleName();

    @NonNull
    private final Application mApplication;
    @NonNull
    private final AbstractCalvofenEnvironmentHolder mEnvironmentHolder;
    @NonNull
    private final CalvofenHttp mCalvofenHttp;
    @NonNull
    private final Twig mTwig;
    @NonNull
    private final UserService mUserService;
    @NonNull
    private final MediaService mMediaService;
    @NonNull
    private final AudioService mAudioService;
    @NonNull
    private final ScreenShareService mScreenShareService;
    /**
     * Built from the HTTP layer and the socket url; openSocket, isSocketOpen and closeSocket all
     * act on this one proxy.
     */
    @NonNull
    private final WebSocketProxy mSocket;
    @NonNull
    private final ConferenceSdkService mConferenceService;

    /**
     * The app logs in with its key and secret.
     */
    public CalvofenSdkTemplate(@NonNull Application application, @NonNull String appKey, @NonNull String appSecret) {
        // Key-and-secret mode: the token and the refresh callback reach the HTTP builder as null.
        this(application, appKey, appSecret, null, null);
    }

    /**
     * The app logs in with an access token it got itself; the callback gives a new one.
     */
    public CalvofenSdkTemplate(@NonNull Application application, @Nullable String accessToken,
                               @NonNull RefreshTokenCallback refreshTokenCallback) {
        // Token mode: key and secret reach the HTTP builder as null, and accessToken itself may be
        // null.
        this(application, null, null, accessToken, refreshTokenCallback);
    }

    private CalvofenSdkTemplate(@NonNull Application application, @Nullable String appKey, @Nullable String appSecret,
                                @Nullable String accessToken, @Nullable RefreshTokenCallback refreshTokenCallback) {
        mApplication = application;
        mEnvironmentHolder = new CalvofenEnvironmentHolder(application);
        // Preferences are set up before any service is made, and before the conference timeout is
        // read from CalvofenPreferences at the end of this constructor.
        CalvofenPreferences.init(application, mEnvironmentHolder);

        // Gives the HTTP host and port and the socket url, so HTTP calls and the socket use the
        // same server settings.
        CalvofenServerUrl serverUrl = new CalvofenServerUrl(this);
        // The builder receives both credential modes at once; the mode not chosen by the calling
        // constructor is null.
        mCalvofenHttp = new CalvofenHttp.Builder()
                .setApplication(application)
                .setCalvofenSDK(this)
                .setServerUrl(serverUrl.getServerUrl())
                .setServerPort(serverUrl.getServerPort())
                .setAppId(appKey)
                .setPassword(appSecret)
                .setTokenAccess(accessToken)
                .setTokenRefresh(refreshTokenCallback)
                .setCalvofenServiceListener(this)
                .build();

        mTwig = new Twig(TAG);
        mUserService = new UserService(this);
        mMediaService = new MediaService();
        mAudioService = new AudioService(application);
        mScreenShareService = new ScreenShareService(application, this);
        // Socket events go through an EventDispatcher over the default EventBus, the same bus
        // openSocket posts connection errors to.
        mSocket = new WebSocketProxy(mCalvofenHttp, serverUrl.getSocketUrl(), new EventDispatcher(EventBus.getDefault()));
        // The conference service takes its timeout from CalvofenPreferences, read once here.
        mConferenceService = new ConferenceSdkService(this, CalvofenPreferences.conferenceTimeout());
    }

    /**
     * Identifies the user, then opens the user's socket.
     *
     * @return true once logged in with the socket open, false when the server refused the login
     */
    @NonNull
    public Promise<Boolean> logUserWithChain(@NonNull final UserInfo userInfo) {
        // The returned promise is settled from inside identifyChain's callbacks; on a true
        // identify result it is resolved with the promise openSocket returns, so the caller's
        // final value is the socket's outcome rather than the identify result.
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                mCalvofenHttp.identifyChain(userInfo).then(new PromiseExec<Boolean, Object>() {
                    @Override
                    public void onCall(@Nullable Boolean result, @NonNull Solver<Object> internal_solver) {
                        // A null or false identify result resolves false without touching the
                        // socket; only an identify error rejects.
                        if (null != result && result) {
                            solver.resolve(openSocket());
                        } else {
                            solver.resolve(false);
                        }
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
     * Logs in again the user saved by the last login.
     */
    @NonNull
    public Promise<Boolean> logCurrentlySelectedUserWithChain() {
        // The user comes from preferences; with none saved the promise rejects with
        // IllegalStateException instead of resolving false, so callers can tell "no user" from
        // "login refused".
        final UserInfo userInfo = CalvofenPreferences.getSavedUserInfo();
        if (null != userInfo) {
            return logUserWithChain(userInfo);
        }

        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull Solver<Boolean> solver) {
                solver.reject(new IllegalStateException("no user saved"));
            }
        });
    }

    @NonNull
    private Promise<Boolean> openSocket() {
        // Settled by whichever ConnectListener callback fires: connect resolves true, a connection
        // error rejects with the HttpException, and no network rejects with UnknownHostException.
        return new Promise<>(new PromiseSolver<Boolean>() {
            @Override
            public void onCall(@NonNull final Solver<Boolean> solver) {
                mSocket.connect(new ConnectListener() {
                    @Override
                    public void onConnect(WebSocket delegate) {
                        solver.resolve(true);
                    }

                    @Override
                    public void onConnectError(HttpException exception) {
                        // Posted before rejecting, so bus subscribers hear of the failure even
                        // when no one handles the rejection.
                        EventBus.getDefault().post(new SocketConnectErrorEvent(exception.getMessage()));
                        solver.reject(exception);
                    }

                    @Override
                    public void onNoNetwork() {
                        solver.reject(new UnknownHostException("no network"));
                    }
                });
            }
        });
    }

    public boolean isSocketOpen() {
        return mSocket.isOpen();
    }

    public void closeSocket() {
        mSocket.close();
    }

    public void cleanUserSession(@NonNull String id) {
        mCalvofenHttp.cleanUserSession(id);
    }

    /**
     * Only logs the user id that CalvofenPreferences holds at that moment.
     */
    @Override
    public void onIdentifySuccess(CalvofenHttp calvofenHttp) {
        mTwig.i("Identified as " + CalvofenPreferences.id());
    }

    @Override
    public void onIdentifyError(String error) {
        mTwig.e("Identify failed: " + error);
    }

    /**
     * Network errors from CalvofenHttp are only logged; a pending promise is settled by its own
     * error path, not here.
     */
    @Override
    public void onNetworkError(UnknownHostException exception) {
        mTwig.e(exception);
    }

    /**
     * The Application is returned as the Context, so callers get the app-wide context, not an
     * activity.
     */
    @NonNull
    public Context getApplicationContext() {
        return mApplication;
    }

    @NonNull
    public Twig getTwig() {
        return mTwig;
    }

    /**
     * Both the client and Retrofit come from CalvofenHttp, so services share its configuration.
     */
    @NonNull
    public OkHttpClient getClient() {
        return mCalvofenHttp.getClient();
    }

    @NonNull
    public Retrofit getRetrofit() {
        return mCalvofenHttp.getRetrofit();
    }

    @NonNull
    public CalvofenHttp getCalvofenHttp() {
        return mCalvofenHttp;
    }

    @NonNull
    public AbstractCalvofenEnvironmentHolder getCalvofenEnvironmentHolder() {
        return mEnvironmentHolder;
    }

    @NonNull
    public UserService getUserService() {
        return mUserService;
    }

    @NonNull
    public MediaService getMediaService() {
        return mMediaService;
    }

    @NonNull
    public AudioService getAudioService() {
        return mAudioService;
    }

    @NonNull
    public ScreenShareService getScreenShareService() {
        return mScreenShareService;
    }

    @NonNull
    public ConferenceSdkService getConferenceService() {
        return mConferenceService;
    }
}
