package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of IUserRService's resendActivation/resendValidation call. Nothing builds or reads it, so it has no fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResendActivationEvent {
}
