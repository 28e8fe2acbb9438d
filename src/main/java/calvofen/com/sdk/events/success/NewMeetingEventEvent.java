/*
 * Adds no fields or methods; all its state and behavior come from SuccessEvent.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class NewMeetingEventEvent extends SuccessEvent {

}
