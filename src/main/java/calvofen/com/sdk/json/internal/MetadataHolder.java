package calvofen.com.sdk.json.internal;

import java.util.HashMap;

/**
 * Keys and values of the metadata of a conference to create (CreateConferenceParams); written as a JSON object.
 */
public class MetadataHolder extends HashMap<String, Object> {
}
