package calvofen.com.sdk.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of IUserRService's updatePassword call. Nothing builds or reads it, so it has no fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdatePasswordEvent {
}
