package calvofen.com.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.calvofen.kernel.R;

/**
 * What the SDK knows of the environment it runs in: its version and the manifest URL.
 */
public abstract class AbstractCalvofenEnvironmentHolder {
    @NonNull
    private final Context mContext;

    protected AbstractCalvofenEnvironmentHolder(@NonNull Context context) {
        mContext = context;
    }

    /**
     * @return the version sent in the User-Agent
     */
    @NonNull
    public abstract String getVersionName();

    /**
     * Read from the held context's manifestUrl string resource on every call. Nothing is cached,
     * so the context must stay usable for as long as this holder is.
     */
    @NonNull
    public String getManifestUrl() {
        return mContext.getString(R.string.manifestUrl);
    }
}
