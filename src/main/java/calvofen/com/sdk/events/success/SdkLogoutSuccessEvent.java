/*
 * Success event whose only state is the message given to the SuccessEvent constructor.
 */
package calvofen.com.sdk.events.success;

import calvofen.com.sdk.events.SuccessEvent;

public class SdkLogoutSuccessEvent extends SuccessEvent{
    public SdkLogoutSuccessEvent(String message) {
        super(message);
    }
}
