/*
 * Error event for camera switching; the message goes unchanged to ErrorEvent.
 */
package calvofen.com.sdk.events.error;

import calvofen.com.sdk.events.ErrorEvent;

public class CameraSwitchErrorEvent extends ErrorEvent {


    public CameraSwitchErrorEvent(String message) {
        super(message);
    }
}
