/*
 * Supplies tokens owned by the host application: the initial access token is given at
 * construction, and fresh ones are requested through a RefreshTokenCallback. refreshTokenResponse
 * turns that callback into a blocking call by waiting on a CountDownLatch until ok or error fires,
 * and concurrent callers share one pending request. retrieveTokenResponse simply hands back the
 * initial token, and addHeader adds nothing.
 */
package calvofen.com.sdk.core.services.authenticate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.concurrent.CountDownLatch;

import okhttp3.Request;

import calvofen.com.sdk.core.services.authenticate.token.RefreshTokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenResponseProvider;
import calvofen.com.sdk.models.TokenResponse;
import calvofen.com.sdk.utils.AbstractCalvofenEnvironmentHolder;

public class OAuthTokenResponseProvider extends TokenResponseProvider {

    @Nullable
    private final String tokenAccess;

    @NonNull
    private final RefreshTokenCallback tokenRefresh;

    public OAuthTokenResponseProvider(@Nullable String tokenAccess, @NonNull RefreshTokenCallback tokenRefresh, @NonNull AbstractCalvofenEnvironmentHolder calvofen_environment_holder) {
        super(calvofen_environment_holder);
        this.tokenAccess = tokenAccess;
        this.tokenRefresh = tokenRefresh;

        // Seeds the current token with no refresh token, so the first requests can use the
        // supplied access token before any refresh.
        this.tokenResponse = new TokenResponse(tokenAccess, null);
    }

    @Override
    @Nullable
    public TokenResponse refreshTokenResponse() {
        Log.d(TAG, "refreshTokenResponse: call...");
        // One-element array so the anonymous callback can write a result that the enclosing method
        // reads after the wait.
        final String[] refreshedToken = {null};
        final TokenCallback tokenCallback = new TokenCallback() {
            @Override
            public void ok(@NonNull String token) {
                Log.d(TAG, "ok: refreshTokenResponse response OK");
                refreshedToken[0] = token;
                // Counts down the shared field. The latch is assigned before onRequired is called,
                // so a callback that fires synchronously inside onRequired still finds it.
                if (null != countDownLatch) countDownLatch.countDown();
            }

            @Override
            public void error(@NonNull Throwable error) {
                Log.d(TAG, "ok: refreshTokenResponse response KO " + error);
                refreshedToken[0] = null;
                error.printStackTrace();
                if (null != countDownLatch) countDownLatch.countDown();
            }
        };

        Log.d(TAG, "refreshTokenResponse: countdown created");

        // Only the caller that creates the latch asks for a token; a concurrent caller waits on
        // the same latch and reads the creator's array, so both get the token.
        boolean createdLatch = false;
        final CountDownLatch latch;
        final String[] answer;
        synchronized (this) {
            if (countDownLatch == null) {
                createdLatch = true;
                countDownLatch = new CountDownLatch(1);
                refreshAnswer = refreshedToken;
                tokenRefresh.onRequired(tokenCallback);
            }
            latch = countDownLatch;
            answer = refreshAnswer;
        }

        Log.d(TAG, "refreshTokenResponse: waiting for countdown latch");

        boolean interrupted = false;

        try {
            // Blocks until the callback fires; if the host never calls ok or error, every waiting
            // caller stays blocked.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            interrupted = true;
        }

        // Only the creator resets the field, so the next refresh after this one starts a new
        // request instead of reusing the spent latch.
        if (createdLatch) {
            Log.d(TAG, "refreshTokenResponse: releasing");
            countDownLatch = null;
        }

        if (interrupted) {
            Log.e(TAG, "refreshTokenResponse: INTERRUPTED");
            return null;
        }

        Log.d(TAG, "refreshTokenResponse: tokenAccess received := " + (null != answer[0]));

        // An error callback leaves the slot null, so the caller gets null; a success yields a
        // token response with no refresh token.
        if (null != answer[0])
            return new TokenResponse(answer[0], null);

        return null;
    }

    @Override
    @NonNull
    protected Promise<TokenResponse> retrieveTokenResponse() {
        return new Promise<>(new PromiseSolver<TokenResponse>() {
            @Override
            public void onCall(@NonNull final Solver<TokenResponse> solver) {
                // No network request: resolves with the token given to the constructor, which may
                // be null.
                solver.resolve(new TokenResponse(tokenAccess, null));
            }
        });
    }

    @NonNull
    @Override
    protected Request.Builder addHeader(@NonNull Request.Builder builder) {
        return builder;
    }

    /**
     * Shared by callers of refreshTokenResponse and non-null while a host refresh is pending;
     * volatile so its reset is seen by other threads.
     */
    private volatile java.util.concurrent.CountDownLatch countDownLatch = null;
    /**
     * Result array of the caller that created the current latch, read by every caller waiting on
     * that latch.
     */
    private String[] refreshAnswer;
}
