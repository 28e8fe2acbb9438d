package calvofen.com.sdk.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The answer to identify: the user's id and the tokens that carry the user on each call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserTokenResponse {
    @JsonProperty("id")
    private String id;
    /**
     * Read from "user_token"; null when the answer lacks it.
     */
    @JsonProperty("user_token")
    private String userToken;
    @JsonProperty("jwt_user_token")
    private String jwtUserToken;

    public String getId() {
        return id;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getJwtUserToken() {
        return jwtUserToken;
    }

    @Override
    public String toString() {
        // Prints only the id; the two token strings are left out.
        return "UserTokenResponse{id=" + id + "}";
    }
}
