/*
 * Supplies the fixed version name this build reports, while the manifest URL still comes from the
 * base class's string resource.
 */
package calvofen.com.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The environment of this SDK build.
 */
public class CalvofenEnvironmentHolder extends AbstractCalvofenEnvironmentHolder {
    /**
     * Returned by getVersionName for the User-Agent, so changing it changes what the server sees.
     */
    private static final String VERSION_NAME = "1.0.0";

    public CalvofenEnvironmentHolder(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getVersionName() {
        return VERSION_NAME;
    }
}
