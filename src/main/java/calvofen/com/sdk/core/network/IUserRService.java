/*
 * Retrofit interface for the user account endpoints: login, logout, signup, profile, presence,
 * emails, password and upload token. Paths are resolved against the service's base URL. Each
 * method returns a Call that does nothing until it is executed or enqueued. Endpoints declared
 * with ResponseBody hand back the raw body. The others are converted into the named event or
 * response type.
 */
package calvofen.com.sdk.core.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import calvofen.com.sdk.events.success.GetTokenUploadSuccessEvent;
import calvofen.com.sdk.events.success.GetUserProfileSuccessEvent;
import calvofen.com.sdk.events.success.LoginSuccessResponseEvent;
import calvofen.com.sdk.events.success.OwnProfileSuccessEvent;
import calvofen.com.sdk.json.EmailEvent;
import calvofen.com.sdk.json.LoginEvent;
import calvofen.com.sdk.json.ResendActivationEvent;
import calvofen.com.sdk.json.ResetPasswordEvent;
import calvofen.com.sdk.json.SignUpEvent;
import calvofen.com.sdk.json.SocialLoginEvent;
import calvofen.com.sdk.json.UpdatePasswordEvent;
import calvofen.com.sdk.json.UpdatePresenceEvent;
import calvofen.com.sdk.json.UpdateProfileEvent;

/**
 * REST API service interface to manage the user part
 */

public interface IUserRService {
    /**
     * Credentials go in the JSON body; the typed result is the login success payload.
     */
    @POST("users/login")
    Call<LoginSuccessResponseEvent> login(@Body LoginEvent loginEvent);

    /**
     * Separate path from login, taking a social login body but yielding the same result type.
     */
    @POST("mobile/loginValidated")
    Call<LoginSuccessResponseEvent> socialLogin(@Body SocialLoginEvent socialLoginEvent);

    /**
     * Sends no body; any session state must come from headers added elsewhere in the client.
     */
    @POST("users/logout")
    Call<ResponseBody> logout();

    @POST("users/resetPassword")
    Call<ResponseBody> resetPassword(@Body ResetPasswordEvent resetPasswordEvent);

    @POST("users/create")
    Call<ResponseBody> signup(@Body SignUpEvent signUpEvent);

    @PUT("users/me")
    Call<ResponseBody> updateProfile(@Body UpdateProfileEvent updateProfileEvent);

    @PUT("users/me/updatePresence")
    Call<ResponseBody> updatePresence(@Body UpdatePresenceEvent event);

    /**
     * Sets a Content-Type header even though a GET carries no body.
     */
    @GET("users/me")
    @Headers("Content-Type: application/json")
    Call<OwnProfileSuccessEvent> getOwnProfile();

    /**
     * userId is inserted into the path segment, and Retrofit URL-encodes it by default.
     */
    @GET("users/{userId}")
    Call<GetUserProfileSuccessEvent> getUserProfile(@Path("userId") String userId);

    @GET("users/me/getUploadToken")
    @Headers("Content-Type: application/json")
    Call<GetTokenUploadSuccessEvent> getUploadToken();

    @POST("users/resendActivation")
    Call<ResponseBody> resendActivation(@Body ResendActivationEvent resendActivationEvent);

    /**
     * Reuses the activation body type for the validation resend.
     */
    @POST("users/resendValidation")
    Call<ResponseBody> resendValidation(@Body ResendActivationEvent resendActivationEvent);

    /**
     * The three email operations below share EmailEvent and differ only in path.
     */
    @PUT("users/me/addEmail")
    Call<ResponseBody> addEmail(@Body EmailEvent emailEvent);

    @PUT("users/me/removeEmail")
    Call<ResponseBody> removeEmail(@Body EmailEvent emailEvent);

    @PUT("users/me/setDefaultEmail")
    Call<ResponseBody> setDefaultEmail(@Body EmailEvent emailEvent);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not from the base
     * URL's path as the other endpoints do.
     */
    @PUT("/users/me/updatePassword")
    Call<ResponseBody> updatePassword(@Body UpdatePasswordEvent event);
}
