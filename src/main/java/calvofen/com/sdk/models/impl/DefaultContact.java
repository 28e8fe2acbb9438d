package calvofen.com.sdk.models.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A contact of the user's list; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultContact {
}
