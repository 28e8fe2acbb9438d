/*
 * Pairs a changed user with its media stream, both set once in the constructor. As with the joined
 * event, the @NonNull and @Nullable marks only guide lint and are not enforced here.
 */
package calvofen.com.sdk.events.success;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calvofen.android.media.MediaStream;

import calvofen.com.sdk.events.SuccessEvent;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;

/**
 * A user of the conference changed, with its stream when one is known.
 */
public class ConferenceUserUpdatedEvent extends SuccessEvent {
    @NonNull
    private final DefaultConferenceUser user;
    /**
     * May be null, so callers of getMediaStream must handle a user whose stream is not known.
     */
    @Nullable
    private final MediaStream mediaStream;

    public ConferenceUserUpdatedEvent(@NonNull DefaultConferenceUser user, @Nullable MediaStream mediaStream) {
        this.user = user;
        this.mediaStream = mediaStream;
    }

    @NonNull
    public DefaultConferenceUser getUser() {
        return user;
    }

    @Nullable
    public MediaStream getMediaStream() {
        return mediaStream;
    }
}
