/*
 * Reports an HTTP call's result: either the parsed body with its response, or an error with any
 * response.
 */
package calvofen.com.sdk.core.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import retrofit2.Response;

public interface HttpCallback<T> {
    void onSuccess(@NonNull T object, @NonNull Response<T> response);

    void onFailure(@NonNull Throwable throwable, @Nullable Response<T> response);
}
