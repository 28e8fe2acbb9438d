/*
 * Fetches an upload token for the user over the network and reports the outcome on the SDK event
 * bus. The constructor binds the base service to the IUserRService Retrofit interface, and
 * getUploadToken enqueues its call, so the result arrives later as one of three events: the
 * success body after the token is stored, a NewLoginRequiredEvent for any unsuccessful HTTP
 * status, or a GetUploadTokenErrorEvent when the request itself fails.
 */
package calvofen.com.sdk.core.services;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calvofen.com.sdk.core.AbstractCalvofenService;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.network.IUserRService;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.events.error.GetUploadTokenErrorEvent;
import calvofen.com.sdk.events.error.NewLoginRequiredEvent;
import calvofen.com.sdk.events.success.GetTokenUploadSuccessEvent;

public class UserService extends AbstractCalvofenService<IUserRService> {
    public UserService(CalvofenSdkTemplate instance) {
        super(instance, IUserRService.class);
    }

    public interface UserServiceListener {
        void onLoginSuccess(final String userId);

        void onLogoutSucesss();
    }

    public final void getUploadToken() {
        // enqueue returns at once, so callers learn the outcome only by listening for these
        // events.
        getService().getUploadToken().enqueue(new Callback<GetTokenUploadSuccessEvent>() {
            @Override
            public void onResponse(Call<GetTokenUploadSuccessEvent> call, Response<GetTokenUploadSuccessEvent> response) {
                if (response.isSuccessful()) {
                    // Assumes a successful response always has a body; the token is saved
                    // before its event is posted.
                    CalvofenPreferences.setUploadToken(response.body().getUploadToken());
                    getEventBus().post(response.body());
                } else {
                    getEventBus().post(new NewLoginRequiredEvent("New login required"));
                }
            }

            @Override
            public void onFailure(Call<GetTokenUploadSuccessEvent> call, Throwable t) {
                getEventBus().post(new GetUploadTokenErrorEvent(handleError(t)));
            }
        });
    }
}
