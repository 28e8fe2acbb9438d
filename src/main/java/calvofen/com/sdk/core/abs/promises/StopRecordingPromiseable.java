/*
 * Stops recording the current conference with the same checks and 200-only result as
 * StartRecordingPromiseable, only sending the stop-recording request instead.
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
 * Stops the recording of the current conference, as StartRecordingPromiseable starts it.
 */
public class StopRecordingPromiseable extends StartRecordingPromiseable {

    public StopRecordingPromiseable(
            @NonNull AbstractConferenceSdkService parent,
            @NonNull MediaService mediaService,
            @NonNull AbstractConferenceSdkObservableProvider provider,
            @Nullable ConferenceInformation information,
            @NonNull EventBus eventBus) {
        super(parent, mediaService, provider, information, eventBus);
    }

    @NonNull
    @Override
    protected Call<ResponseBody> createCall(@NonNull String conferenceId) {
        // The conference id is the one the inherited promise read from getInformation().
        return getProvider().getStopRecordingObservable(conferenceId);
    }
}
