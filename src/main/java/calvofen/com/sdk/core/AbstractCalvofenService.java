/*
 * Base for typed SDK services, built on a ServiceProviderHolder that supplies the typed service
 * interface and the event bus. Each instance owns a single-thread executor and shares one static
 * main-thread handler with all subclasses. Subclasses call updateTimeStamp after loading, then
 * shouldUpdate to decide whether to reload. resetService clears that state and forces a reload.
 * Constructors chain through the private no-argument one, which sets defaults before holder and
 * context are replaced.
 */
package calvofen.com.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.core.services.holder.ServiceProviderHolder;

public abstract class AbstractCalvofenService<T>
{
    private final static String TAG = AbstractCalvofenService.class.getSimpleName();

    /**
     * Null means never refreshed, which shouldUpdate treats as stale.
     */
    private Date lastUpdate;
    private boolean isLoaded = false;
    private int UPDATE_TIME = 300000; //5 min

    @NonNull
    private ServiceProviderHolder<T> holder;

    /**
     * Static, so every subclass instance posts through the same main-looper handler and
     * postOnMainThread always runs work on the UI thread.
     */
    protected final static Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    protected ExecutorService executorService;
    protected Context context;

    /**
     * Reached only through this(); it installs the default holder, clears the timestamp and
     * creates the executor.
     */
    private AbstractCalvofenService()
    {
        holder = ServiceProviderHolder.DEFAULT;

        lastUpdate = null;

        // One worker thread per service, so submitted tasks run one at a time in submission order.
        executorService = Executors.newSingleThreadExecutor();
    }

    protected AbstractCalvofenService(@NonNull CalvofenSdkTemplate instance, @Nullable Class<T> service_klass)
    {
        // Builds a holder from the template's HTTP client, its Retrofit instance and the given
        // service class.
        this(instance, new ServiceProviderHolder.Builder().setClient(instance.getClient()).setRetrofit(instance.getRetrofit()).setService(service_klass).build());
    }

    protected AbstractCalvofenService(@NonNull CalvofenSdkTemplate instance,
            @NonNull ServiceProviderHolder<T> holder)
    {
        // Must run first so the executor exists and the timestamp is cleared before context and
        // holder are set.
        this();

        this.context = instance.getApplicationContext();
        this.holder = holder;
    }

    protected void updateTimeStamp()
    {
        lastUpdate = new Date();
    }

    protected boolean isLoaded()
    {
        return isLoaded;
    }

    protected void setLoaded(boolean loaded)
    {
        isLoaded = loaded;
    }

    /**
     * The comparison is strict: with an update at t=0 ms, t=300000 gives diff equal to UPDATE_TIME
     * and returns false, and only from t=300001 does it return true.
     */
    protected boolean shouldUpdate()
    {
        if (lastUpdate == null)
            return true;

        Date current = new Date();
        long diff = current.getTime() - lastUpdate.getTime();

        return (diff > UPDATE_TIME);
    }

    protected final T getService()
    {
        return holder.getService();
    }

    //error handling
    public String handleError(@Nullable Throwable e)
    {
        // The result is the throwable's own message, which can itself be null, or a fixed text
        // when no throwable is given; the class name is logged at debug level.
        final String message;

        if (null == e)
        {
            message = "invalid error";
        }
        else
        {
            Log.d(TAG, "handleError: " + e.getClass().getSimpleName());

            message = e.getMessage();
        }

        return message;
    }

    /**
     * Parses the text as JSON into CalvofenJsonError with a new Jackson mapper; on an IOException
     * it logs and returns null, so callers must null-check.
     */
    protected static CalvofenJsonError getErrorBody(String message)
    {
        ObjectMapper om = new ObjectMapper();

        CalvofenJsonError errorBody = null;

        try
        {
            errorBody = om.readValue(message, CalvofenJsonError.class);
        }
        catch (IOException e)
        {
            Log.e(TAG, "failed to get error body", e);
        }

        return errorBody;
    }

    /**
     * Clearing both the timestamp and the loaded flag makes the next shouldUpdate return true.
     */
    public void resetService()
    {
        lastUpdate = null;
        isLoaded = false;
    }

    @Nullable
    protected final String getURLRoot(@NonNull CalvofenSdkTemplate template)
    {
        // These three getters read from the template passed in, not from any state stored on this
        // service.
        return template.getCalvofenHttp().getBuiltServerUrl();
    }

    @Nullable
    protected final String getInternalToken(@NonNull CalvofenSdkTemplate template)
    {
        return template.getCalvofenHttp().getToken();
    }

    @Nullable
    protected final String getInternalJwtToken(@NonNull CalvofenSdkTemplate template)
    {
        return template.getCalvofenHttp().getJwtToken();
    }

    protected EventBus getEventBus()
    {
        return this.holder.getEventBus();
    }

    protected void registerEventBus()
    {
        EventBus eventBus = this.holder.getEventBus();

        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    /**
     * Does nothing when this object is not registered, so it can be called more than once.
     */
    protected void unRegisterEventBus()
    {
        EventBus eventBus = this.holder.getEventBus();

        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    protected void postOnMainThread(@NonNull Runnable runnable){
        handler.post( runnable );
    }
}
