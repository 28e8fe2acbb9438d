package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra answer of a conference creation handed to onConferenceCreated; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NormalConferenceResponse {
}
