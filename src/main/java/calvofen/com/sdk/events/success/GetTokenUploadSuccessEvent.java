package calvofen.com.sdk.events.success;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer of the upload token call: {"uploadToken"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTokenUploadSuccessEvent {
    /**
     * Null when the answer lacks "uploadToken".
     */
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }
}
