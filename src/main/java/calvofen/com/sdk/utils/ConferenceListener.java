package calvofen.com.sdk.utils;

/**
 * Marks the objects that follow a conference: the SDK hub and its conference service.
 */
public interface ConferenceListener {
}
