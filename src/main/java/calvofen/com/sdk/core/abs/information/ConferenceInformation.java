package calvofen.com.sdk.core.abs.information;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calvofen.com.sdk.core.ConferenceSimpleState;
import calvofen.com.sdk.models.impl.DefaultConference;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;
import calvofen.com.sdk.models.impl.DefaultParticipant;

/**
 * What the SDK knows of one conference: the conference, its state, and the local user's choices
 * in it (listener, own video, screen share), plus the last invitations received for it.
 */
public class ConferenceInformation {
    @NonNull
    private DefaultConference mConference;
    /**
     * A new information starts in DEFAULT, with type NONE and every flag false.
     */
    @NonNull
    private ConferenceState mState = ConferenceState.DEFAULT;
    @NonNull
    private ConferenceSimpleState mConferenceType = ConferenceSimpleState.NONE;
    private boolean mListener;
    private boolean mOwnVideoStarted;
    private boolean mScreenShareOn;
    /**
     * The getters return this list and the map below themselves. A change by any caller is seen by
     * every holder of this information, and nothing here synchronizes access.
     */
    private final List<DefaultConferenceUser> mLastInvitationReceived = new ArrayList<>();
    private final Map<String, String> mUserIdsCached = new HashMap<>();

    public ConferenceInformation(@NonNull DefaultConference conference) {
        mConference = conference;
    }

    @NonNull
    public DefaultConference getConference() {
        return mConference;
    }

    public void setConference(@NonNull DefaultConference conference) {
        mConference = conference;
    }

    @NonNull
    public ConferenceState getState() {
        return mState;
    }

    /**
     * getState and getConferenceState return the same field.
     */
    @NonNull
    public ConferenceState getConferenceState() {
        return mState;
    }

    public void setConferenceState(@NonNull ConferenceState state) {
        mState = state;
    }

    @NonNull
    public ConferenceSimpleState getConferenceType() {
        return mConferenceType;
    }

    public void setConferenceType(@NonNull ConferenceSimpleState conferenceType) {
        mConferenceType = conferenceType;
    }

    public boolean isListener() {
        return mListener;
    }

    public void setListener(boolean listener) {
        mListener = listener;
    }

    public boolean isOwnVideoStarted() {
        return mOwnVideoStarted;
    }

    public void setOwnVideoStarted(boolean ownVideoStarted) {
        mOwnVideoStarted = ownVideoStarted;
    }

    public boolean isScreenShareOn() {
        return mScreenShareOn;
    }

    public void setScreenShareOn(boolean screenShareOn) {
        mScreenShareOn = screenShareOn;
    }

    /**
     * @return the inviters of the last invitations, a list callers change in place
     */
    @NonNull
    public List<DefaultConferenceUser> getLastInvitationReceived() {
        return mLastInvitationReceived;
    }

    /**
     * @return external ids by user id, a map callers change in place
     */
    @NonNull
    public Map<String, String> getUserIdsCached() {
        return mUserIdsCached;
    }

    /**
     * Replaces the conference's users with the participants given (id, status, quality, user
     * info); null leaves the conference without users.
     */
    public void participantsToConferenceUsers(@Nullable List<DefaultParticipant> participants) {
        // The list getConferenceUsers returns is cleared and refilled in place. The old users are
        // dropped even when participants is null.
        final List<DefaultConferenceUser> users = mConference.getConferenceUsers();
        users.clear();

        if (null != participants) {
            for (DefaultParticipant participant : participants) {
                // Each participant gives a new user with a null second argument. Duplicate
                // participant ids stay as separate users; nothing merges them.
                final DefaultConferenceUser user = new DefaultConferenceUser(participant.getUserId(), null, participant.getUserInfo());
                user.setStatus(participant.getStatus());
                user.setQuality(participant.getQuality());
                users.add(user);
            }
        }
    }
}
