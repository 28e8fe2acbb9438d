/*
 * Reads the server base URL, websocket URL and port from Android string resources, resolved
 * through the given SDK template's application context.
 */
package calvofen.com.sdk.utils;

import com.calvofen.kernel.R;

import calvofen.com.sdk.core.CalvofenSdkTemplate;

public class CalvofenServerUrl {
    private CalvofenSdkTemplate _instance;

    /**
     * Blocks creation without a template, since every getter dereferences _instance.
     */
    private CalvofenServerUrl() {}

    public CalvofenServerUrl(CalvofenSdkTemplate instance) {
        _instance = instance;
    }

    public String getServerUrl() {
        return _instance.getApplicationContext().getString(R.string.base_url);
    }

    public String getSocketUrl() {
        return _instance.getApplicationContext().getString(R.string.websocket_url);
    }

    /**
     * The port is returned as resource text, unparsed.
     */
    public String getServerPort() {
        return _instance.getApplicationContext().getString(R.string.base_url_port);
    }
}
