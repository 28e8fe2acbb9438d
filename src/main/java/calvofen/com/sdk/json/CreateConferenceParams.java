/*
 * Holds the request body for creating a conference, which Jackson writes through the three
 * getters. Because of the class-level NON_NULL rule, new CreateConferenceParams("team", null,
 * null) serializes to just {"conferenceAlias":"team"}.
 */
package calvofen.com.sdk.json;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;

import calvofen.com.sdk.json.internal.MetadataHolder;
import calvofen.com.sdk.json.internal.ParamsHolder;

/**
 * Body of the create call: {"conferenceAlias", "metadata":{…}, "parameters":{…}}; a null value is
 * left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateConferenceParams {
    private final String conferenceAlias;
    private final MetadataHolder metadata;
    private final ParamsHolder parameters;

    /**
     * Any argument may be null. A null one is dropped from the JSON rather than sent as null, so
     * the server sees that key as absent.
     */
    public CreateConferenceParams(@Nullable String conferenceAlias, @Nullable MetadataHolder metadata,
                                  @Nullable ParamsHolder parameters) {
        this.conferenceAlias = conferenceAlias;
        this.metadata = metadata;
        this.parameters = parameters;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public MetadataHolder getMetadata() {
        return metadata;
    }

    public ParamsHolder getParameters() {
        return parameters;
    }
}
