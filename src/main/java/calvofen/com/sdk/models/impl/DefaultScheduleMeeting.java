package calvofen.com.sdk.models.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A scheduled meeting; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultScheduleMeeting {
}
