package calvofen.com.sdk.core.services.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * What a service is built with: the Retrofit instance (and its HTTP client), the Retrofit interface it
 * calls and the event bus it posts on.
 */
public class ServiceProviderHolder<T> {
    /**
     * A holder without a Retrofit service, posting on the default event bus.
     */
    public static final ServiceProviderHolder DEFAULT = new Builder().build();

    @Nullable
    private final Retrofit mRetrofit;
    @Nullable
    private final Class<T> mServiceClass;
    @Nullable
    private T mService;

    /**
     * Only the Retrofit instance and the interface are taken from the builder; the client is not.
     */
    private ServiceProviderHolder(@NonNull Builder<T> builder) {
        mRetrofit = builder.mRetrofit;
        mServiceClass = builder.mServiceClass;
    }

    /**
     * @return the Retrofit implementation of the service interface, made on first call; null
     * without a Retrofit instance or an interface
     */
    @Nullable
    public synchronized T getService() {
        // Made lazily, at most once per holder under the lock; while either input is null it
        // returns null and tries again on the next call.
        if (null == mService && null != mRetrofit && null != mServiceClass) {
            mService = mRetrofit.create(mServiceClass);
        }
        return mService;
    }

    @NonNull
    public EventBus getEventBus() {
        // Always the default bus, whatever the builder was given.
        return EventBus.getDefault();
    }

    /**
     * Every setter accepts null; a builder with nothing set gives a holder whose getService
     * returns null.
     */
    public static class Builder<T> {
        /**
         * The client the Retrofit instance runs on; the holder itself does not call it.
         */
        private OkHttpClient mClient;
        private Retrofit mRetrofit;
        private Class<T> mServiceClass;

        public Builder<T> setClient(@Nullable OkHttpClient client) {
            mClient = client;
            return this;
        }

        public Builder<T> setRetrofit(@Nullable Retrofit retrofit) {
            mRetrofit = retrofit;
            return this;
        }

        public Builder<T> setService(@Nullable Class<T> serviceClass) {
            mServiceClass = serviceClass;
            return this;
        }

        public ServiceProviderHolder<T> build() {
            return new ServiceProviderHolder<>(this);
        }
    }
}
