package calvofen.com.sdk.core.http;

import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;

import calvofen.com.sdk.events.error.HttpException;

/**
 * Runs a Retrofit call and hands its outcome to an HttpCallback. A call that answers a raw
 * ResponseBody reaches onSuccess whatever the status code (the caller reads it); a typed call
 * reaches onSuccess only with a 2xx answer and a body, else onFailure.
 */
public final class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();

    private HttpHelper() {
    }

    public static <T> void enqueue(@NonNull Call<T> call, @NonNull final HttpCallback<T> callback) {
        // Decided once, before the call runs, from the Invocation tag Retrofit sets on calls made
        // through a service interface. A call without that tag is treated as typed.
        final boolean rawBody = answersResponseBody(call);

        call.enqueue(new Callback<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                Log.d(TAG, "onResponse: " + call.request().url() + " " + response.code());
                if (rawBody) {
                    // An unsuccessful raw answer hands over its error body in place of the body,
                    // so the caller can still read it. The cast holds because T is ResponseBody
                    // here.
                    T body = response.isSuccessful() ? response.body() : (T) response.errorBody();
                    callback.onSuccess(body, response);
                } else if (response.isSuccessful() && null != response.body()) {
                    callback.onSuccess(response.body(), response);
                } else {
                    callback.onFailure(new HttpException(response.code(), response.message()), response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                // No answer arrived, so the response is null.
                callback.onFailure(t, null);
            }
        });
    }

    private static boolean answersResponseBody(@NonNull Call<?> call) {
        Invocation invocation = call.request().tag(Invocation.class);
        if (null == invocation) return false;

        Type type = invocation.method().getGenericReturnType();
        // For example, Call<ResponseBody> gives true and Call<List<HistoryConference>> gives
        // false.
        return type instanceof ParameterizedType
                && ResponseBody.class.equals(((ParameterizedType) type).getActualTypeArguments()[0]);
    }
}
