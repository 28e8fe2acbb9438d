package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

/**
 * Sent when the file repository has been updated
 */
public class FileRepositoryUpdateEvent extends SuccessEvent {
}
