/*
 * Logs the user out when a user id is stored: it sends the logout request with the stored token,
 * and on every outcome clears preferences, closes the socket and cleans that user's session before
 * posting a success or error event. Only a 200 reply counts as success and resolves true; any
 * other status resolves false, and a transport failure rejects with its throwable. With no stored
 * id no request is sent, nothing is cleaned up, and a success event reading "Already logged out"
 * is posted before resolving true.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.AbstractPromiseable;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.http.HttpCallback;
import calvofen.com.sdk.core.http.HttpHelper;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.events.error.HttpException;
import calvofen.com.sdk.events.error.SdkLogoutErrorEvent;
import calvofen.com.sdk.events.success.SdkLogoutSuccessEvent;

public class LogoutPromise extends AbstractPromiseable<Boolean> {
    private static final String TAG = LogoutPromise.class.getSimpleName();

    public LogoutPromise(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @Override
    @NonNull
    public Promise<Boolean> createPromise() {
        return
                new Promise<>(new PromiseSolver<Boolean>() {
                    @Override
                    public void onCall(@NonNull final Solver<Boolean> solver) {
                        // Read once before the request, so every callback cleans the session of
                        // the id that was stored when the logout started.
                        final String id = CalvofenPreferences.id();
                        if (null != id) {
                            Log.d(TAG, "Attempting to logout");
                            // The request carries the stored token, not the id read above.
                            Call<ResponseBody> call = getProvider().getLogOutObservable(CalvofenPreferences.token());

                            HttpHelper.enqueue(call, new HttpCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(@NonNull ResponseBody object,
                                                      @NonNull Response<ResponseBody> response) {
                                    // Only an exact 200 is success; any other status, for example
                                    // 204, goes to the failure branch.
                                    if (response.code() == 200) {
                                        final String str = "Logout success";
                                        Log.d(TAG, str);
                                        // Cleanup runs in the order preferences, socket, session,
                                        // and the event is posted only after all three.
                                        CalvofenPreferences.onLogout();

                                        getCalvofenSDK().closeSocket();
                                        getCalvofenSDK().cleanUserSession(id);

                                        getEventBus().post(new SdkLogoutSuccessEvent(str) );
                                        solver.resolve(true);
                                    } else {
                                        // A non-200 reply cleans up locally exactly like success
                                        // but resolves false instead of rejecting.
                                        final String str = "Logout failed";
                                        Log.d(TAG, str);
                                        CalvofenPreferences.onLogout();

                                        getCalvofenSDK().closeSocket();
                                        getCalvofenSDK().cleanUserSession(id);

                                        getEventBus().post(new SdkLogoutErrorEvent(str));
                                        solver.resolve(false);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Throwable e, @Nullable Response<ResponseBody> response) {
                                    // A transport failure cleans up the same way but rejects with
                                    // the throwable, unlike the non-200 branch; the event text
                                    // comes from the parent's handleError.
                                    HttpException.dumpErrorResponse(response);
                                    e.printStackTrace();
                                    final String str = "Logout failed";
                                    Log.d(TAG, str);
                                    CalvofenPreferences.onLogout();

                                    getCalvofenSDK().closeSocket();
                                    getCalvofenSDK().cleanUserSession(id);

                                    getEventBus().post(new SdkLogoutErrorEvent(getParent().handleError(e) ) );
                                    solver.reject(e);
                                }
                            });
                        } else {
                            // No request is made and no socket or session is touched on this path.
                            final String str = "Already logged out";
                            Log.d(TAG, str);
                            getEventBus().post(new SdkLogoutSuccessEvent(str) );
                            solver.resolve(true);
                        }
                    }
                });
    }
}
