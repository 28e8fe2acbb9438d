package calvofen.com.sdk.json.internal;

import java.util.HashMap;

/**
 * Keys and values of the parameters of a conference to create (CreateConferenceParams); written as a JSON object.
 */
public class ParamsHolder extends HashMap<String, Object> {
}
