/*
 * Holds the application's access and refresh tokens read from snake_case JSON keys, printing
 * neither token.
 */
package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The application's access token and the refresh token that renews it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {
    /**
     * Maps the JSON key access_token to this field; without it Jackson would expect accessToken.
     */
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;

    public TokenResponse() {
    }

    public TokenResponse(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        // Shows only whether a refresh token is present, so a logged instance never prints a
        // token.
        return "TokenResponse{refresh=" + (null != refreshToken) + "}";
    }
}
