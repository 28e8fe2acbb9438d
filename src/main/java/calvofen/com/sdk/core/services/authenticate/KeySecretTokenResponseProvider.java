/*
 * Obtains OAuth tokens with an app id and secret, sending them serialized by Auth64 as the
 * authorization value. retrieveTokenResponse asks asynchronously for a client_credentials token.
 * refreshTokenResponse works synchronously: it first tries the stored refresh token and falls back
 * to a new client_credentials request. addHeader attaches the same serialized credentials to
 * outgoing requests.
 */
package calvofen.com.sdk.core.services.authenticate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calvofen.com.sdk.core.http.RefreshTokenBody;
import calvofen.com.sdk.core.services.authenticate.token.TokenResponseProvider;
import calvofen.com.sdk.json.GrandTypeEvent;
import calvofen.com.sdk.models.TokenResponse;
import calvofen.com.sdk.utils.AbstractCalvofenEnvironmentHolder;
import calvofen.com.sdk.utils.Auth64;

public class KeySecretTokenResponseProvider extends TokenResponseProvider {
    @NonNull
    private String appId = "", secret = "";

    /**
     * Only reachable through the public constructor, which then overwrites both credential fields.
     */
    private KeySecretTokenResponseProvider(@NonNull AbstractCalvofenEnvironmentHolder calvofen_environment_holder) {
        super(calvofen_environment_holder);
    }

    public KeySecretTokenResponseProvider(@NonNull String appId,
                                          @NonNull String secret,
                                          @NonNull AbstractCalvofenEnvironmentHolder calvofen_environment_holder) {
        this(calvofen_environment_holder);

        this.appId = appId;
        this.secret = secret;
    }

    /**
     * Blocks the calling thread on up to two network requests, and returns null when both attempts
     * fail or the fallback throws.
     */
    @Override
    @Nullable
    public TokenResponse refreshTokenResponse() {
        Log.d(TAG, "refreshTokenResponse: calling refreshing token");

        // Reads the current token once into a local, so the checks and the request use one
        // consistent value.
        TokenResponse tokenResponse = this.tokenResponse;
        TokenResponse new_token_response = null;
        Call<TokenResponse> tokenCall = null;

        //first attempt
        final String token64 = Auth64.serialize(appId, secret);

        try {
            // Without a stored token or refresh token, no refresh call is built, tokenCall stays
            // null and the code goes straight to the second attempt.
            if (null != tokenResponse) {
                if (null != tokenResponse.getRefreshToken()) {
                    tokenCall = service.refreshToken(token64, new RefreshTokenBody(tokenResponse.getRefreshToken()));
                }
            }

            if (null != tokenCall)
                new_token_response = tokenCall.execute().body();
        } catch (Exception e) {
            Log.d(TAG, "authenticate: error on refresh token " + e.getMessage());
            e.printStackTrace();
        }

        //second attempt
        if (null == new_token_response || null == new_token_response.getAccessToken()) {
            try {
                tokenCall = service.getToken(token64, new GrandTypeEvent("client_credentials"));
                // The body is returned as is, so it is null when the server answers with a
                // non-success status.
                return tokenCall.execute().body();
            } catch (Exception e) {
                Log.d(TAG, "refreshTokenResponse: second token attempt error");
                e.printStackTrace();
                return null;
            }
        }

        return new_token_response;
    }

    @Override
    @NonNull
    protected Promise<TokenResponse> retrieveTokenResponse() {
        return new Promise<>(new PromiseSolver<TokenResponse>() {
            @Override
            public void onCall(@NonNull final Solver<TokenResponse> solver) {
                final String token64 = Auth64.serialize(appId, secret);

                Call<TokenResponse> tokenCall = service.getToken(token64, new GrandTypeEvent("client_credentials"));

                tokenCall.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        Log.d(TAG, "onResponse: " + response.body());
                        // Any HTTP status resolves, with a null body for non-success responses;
                        // only transport failures reach onFailure and reject.
                        solver.resolve(response.body());
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t);
                        t.printStackTrace();
                        solver.reject(t);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    protected Request.Builder addHeader(@NonNull Request.Builder builder) {
        // Every request built through this builder carries the serialized app id and secret.
        return builder.addHeader(HEADER_NAME_AUTHORIZATION, Auth64.serialize(appId, secret));
    }
}
