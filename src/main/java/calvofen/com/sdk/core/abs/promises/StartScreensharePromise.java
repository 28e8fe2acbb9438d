/*
 * Reuses the whole flow of StopScreenSharePromise and flips its three hooks. The local capture is
 * started from the intent and size given, the request goes to the start-screen-share endpoint with
 * this client's own id, and on success the conference information is marked as sharing.
 */
package calvofen.com.sdk.core.abs.promises;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calvofen.android.media.MediaSDK;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import calvofen.com.sdk.core.abs.AbstractConferenceSdkObservableProvider;
import calvofen.com.sdk.core.abs.AbstractConferenceSdkService;
import calvofen.com.sdk.core.abs.information.ConferenceInformation;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.MediaService;
import calvofen.com.sdk.json.PeerOfferResponse;

/**
 * Shares the screen the system let the app capture (the data of its permission answer), as
 * StopScreenSharePromise stops it.
 */
public class StartScreensharePromise extends StopScreenSharePromise {
    /**
     * The result data of the screen capture permission, handed to the media layer on each run of
     * the promise.
     */
    @NonNull
    private final Intent data;
    private final int width;
    private final int height;

    public StartScreensharePromise(@NonNull AbstractConferenceSdkService parent, @NonNull MediaService mediaService,
                                   @NonNull AbstractConferenceSdkObservableProvider provider,
                                   @Nullable ConferenceInformation information, @NonNull EventBus bus,
                                   @NonNull Intent data, int width, int height) {
        super(parent, mediaService, provider, information, bus);

        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void updateMedia(@NonNull MediaSDK media) {
        // Runs before the request, once the parent's promise has checked the conference and the
        // media.
        media.startScreenCapturer(data, width, height);
    }

    @NonNull
    @Override
    protected Call<? extends PeerOfferResponse> createCall(@NonNull String conferenceId) {
        return getProvider().getStartScreenShareObservable(conferenceId, CalvofenPreferences.id());
    }

    @Override
    protected boolean isScreenShareOn() {
        return true;
    }
}
