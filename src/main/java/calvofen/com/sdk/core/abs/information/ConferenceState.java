package calvofen.com.sdk.core.abs.information;

/**
 * Where the SDK stands in a conference, from its creation to leaving it.
 */
public enum ConferenceState {
    /**
     * Information starts in DEFAULT; CreateConferencePromiseable moves it to CREATED.
     */
    DEFAULT,
    CREATED,
    JOINING,
    JOINED,
    FIRST_PARTICIPANT,
    NO_MORE_PARTICIPANT,
    LEAVING,
    LEFT
}
