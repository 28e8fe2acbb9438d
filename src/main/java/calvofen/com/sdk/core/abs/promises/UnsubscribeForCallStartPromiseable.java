/*
 * Same promise, answer handling and result as SubscribeForCallStartPromiseable, but it sends the
 * unsubscribe-from-call request. Only createCall differs, so true means the server answered 200
 * and any other status resolves false.
 */
package calvofen.com.sdk.core.abs.promises;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.services.MediaService;

/**
 * Stops hearing when a call starts in a conference, as SubscribeForCallStartPromiseable starts it.
 */
public class UnsubscribeForCallStartPromiseable extends SubscribeForCallStartPromiseable {

    public UnsubscribeForCallStartPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @NonNull
    @Override
    protected Call<ResponseBody> createCall(@NonNull String conferenceAlias) {
        // Gets the same alias as the subscribe request, the conference id of the held information.
        return getProvider().getUnSubscribeFromCallObservable(conferenceAlias);
    }
}
