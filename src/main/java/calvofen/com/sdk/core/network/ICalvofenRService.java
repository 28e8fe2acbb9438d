package calvofen.com.sdk.core.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import calvofen.com.sdk.core.http.RefreshTokenBody;
import calvofen.com.sdk.json.GrandTypeEvent;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.TokenResponse;
import calvofen.com.sdk.models.UserTokenResponse;

/**
 * REST API service interface of the application token and of the user's identification
 */
public interface ICalvofenRService {
    /**
     * Both token calls take their Authorization header per call, while identify relies on its
     * fixed header instead.
     */
    @POST("auth/token")
    Call<TokenResponse> getToken(@Header("Authorization") String authorization, @Body GrandTypeEvent grandTypeEvent);

    @POST("auth/refresh")
    Call<TokenResponse> refreshToken(@Header("Authorization") String authorization, @Body RefreshTokenBody body);

    /**
     * The fixed header tells the authenticator that this call identifies the user.
     */
    @POST("sdk/identify")
    @Headers("X-Request-Kind: identifying")
    Call<UserTokenResponse> identify(@Body UserInfo userInfo);
}
