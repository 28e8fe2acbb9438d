package calvofen.com.sdk.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The JSON body of a server error, as getErrorBody reads it; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalvofenJsonError {
}
