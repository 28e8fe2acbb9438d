package calvofen.com.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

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
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.ConferenceSdkService;
import calvofen.com.sdk.events.success.ParticipantUpdatedEvent;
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
    /**
     * The server listens on the port named in the SDK's resources, so the SDK reaches it with no
     * other setup.
     */
    protected final int port = Integer.parseInt(app.getString(R.string.base_url_port));
    protected ConferenceServer server;
    protected CalvofenSdkTemplate sdk;
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * In milliseconds: 3600000 is one hour, longer than any test. Subclasses shorten it to test
     * token expiry.
     */
    protected long accessTokenLifetime() {
        return 3600000;
    }

    @Before
    public void startServer() {
        // Granted before every test so the SDK's microphone permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A new server per test, with the single key pair and the token lifetime this class
        // reports.
        server = new ConferenceServer(Collections.singletonMap(KEY, SECRET), accessTokenLifetime());
        server.start(port);
        EventBus.getDefault().register(this);
    }

    /**
     * Lets what is on its way reach the main looper before it is reset for the next test: the
     * default event bus would otherwise wait for main-thread deliveries that never come.
     */
    @After
    public void stopServer() {
        if (null != sdk) sdk.closeSocket();
        server.shutdown();
        Await.idle(300);
        if (null != sdk) sdk.getConferenceService().unregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches on the event's class hierarchy, so a subscriber for Object receives every
     * posted event.
     */
    @Subscribe
    public void onAnyEvent(Object event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
    }

    protected CalvofenSdkTemplate login(String externalId) {
        // Each login builds a new SDK and keeps it in sdk, the one stopServer closes and
        // unregisters.
        sdk = new CalvofenSdkTemplate(app, KEY, SECRET);
        assertTrue(Await.result(sdk.logUserWithChain(new UserInfo(externalId, externalId, null))));
        return sdk;
    }

    protected ConferenceSdkService conferences() {
        return sdk.getConferenceService();
    }

    /**
     * Creates a conference of that alias and joins it, until the server has the user on air.
     */
    protected String joinNew(String alias) {
        // Counts the earlier updates so that an ON_AIR from a previous join is not taken for this
        // one.
        final int before = events(ParticipantUpdatedEvent.class).size();
        String id = Await.result(conferences().create(alias)).getConfId();
        assertTrue(Await.result(conferences().join(id)));
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                List<ParticipantUpdatedEvent> updates = events(ParticipantUpdatedEvent.class);
                for (ParticipantUpdatedEvent update : updates.subList(before, updates.size())) {
                    // Only this user's own ON_AIR update counts. Other participants' updates are
                    // ignored.
                    if (update.getUserId().equals(CalvofenPreferences.id()) && "ON_AIR".equals(update.getStatus())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return id;
    }

    /**
     * Waits until the media engine reported the user's stream.
     */
    protected void awaitStream(final String userId) {
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return conferences().getMapOfStreams().containsKey(userId);
            }
        });
    }

    protected <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        synchronized (mEvents) {
            for (Object event : mEvents) {
                // isInstance includes subclasses, so asking for a base type also returns its
                // subtypes.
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
        // The last one, since events are appended in posting order.
        return found.get(found.size() - 1);
    }

    /**
     * @return the position of the first event of that type among all the events, -1 without one
     */
    protected int indexOf(Class<?> type) {
        synchronized (mEvents) {
            for (int i = 0; i < mEvents.size(); i++) {
                if (type.isInstance(mEvents.get(i))) return i;
            }
        }
        return -1;
    }

    protected void clearEvents() {
        synchronized (mEvents) {
            mEvents.clear();
        }
    }
}
