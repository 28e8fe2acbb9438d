package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of IUserRService's login calls; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginSuccessResponseEvent {
}
