package calvofen.com.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calvofen.android.media.MediaSDK;
import com.calvofen.kernel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.services.ConferenceSdkService;
import calvofen.com.sdk.json.UserInfo;
import stub.server.ConferenceServer;

/**
 * Runs the SDK as a host app does, against the replacement server on the SDK's configured port,
 * and records every event posted on the default event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {
    protected static final String KEY = "app-key";
    protected static final String SECRET = "app-secret";

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final int port = Integer.parseInt(app.getString(R.string.base_url_port));
    protected ConferenceServer server;
    protected CalvofenSdkTemplate sdk;
    private final List<Object> mEvents = new ArrayList<>();

    protected long accessTokenLifetime() {
        return 3600000;
    }

    @Before
    public void startServer() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MediaSDK.setDescriptionTimeout(10);
        server = new ConferenceServer(Collections.singletonMap(KEY, SECRET), accessTokenLifetime());
        server.start(port);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        if (null != sdk) {
            sdk.getConferenceService().unregister();
            sdk.closeSocket();
        }
        server.shutdown();
        MediaSDK.setDescriptionTimeout(5000);
    }

    @Subscribe
    public void onAnyEvent(Object event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
    }

    protected CalvofenSdkTemplate login(String externalId) {
        sdk = new CalvofenSdkTemplate(app, KEY, SECRET);
        assertTrue(Await.result(sdk.logUserWithChain(new UserInfo(externalId, externalId, null))));
        return sdk;
    }

    protected ConferenceSdkService conferences() {
        return sdk.getConferenceService();
    }

    /**
     * Creates a conference of that alias and joins it.
     */
    protected String joinNew(String alias) {
        String id = Await.result(conferences().create(alias)).getConfId();
        assertTrue(Await.result(conferences().join(id)));
        return id;
    }

    protected <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        synchronized (mEvents) {
            for (Object event : mEvents) {
                if (type.isInstance(event)) found.add(type.cast(event));
            }
        }
        return found;
    }

    /**
     * @return the last event of that type, waiting for a first one
     */
    protected <T> T awaitEvent(final Class<T> type) {
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return !events(type).isEmpty();
            }
        });
        List<T> found = events(type);
        return found.get(found.size() - 1);
    }

    protected void clearEvents() {
        synchronized (mEvents) {
            mEvents.clear();
        }
    }
}
