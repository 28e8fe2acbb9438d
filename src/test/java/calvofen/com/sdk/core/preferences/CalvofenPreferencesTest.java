package calvofen.com.sdk.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvofen.com.sdk.utils.CalvofenEnvironmentHolder;

@RunWith(RobolectricTestRunner.class)
public class CalvofenPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CalvofenPreferences.setCurrentAccountType(CalvofenPreferences.AccountType.SDK);
    }

    @Test
    public void keepsTheUserUntilLogout() {
        CalvofenPreferences.init(app, new CalvofenEnvironmentHolder(app));
        CalvofenPreferences.setId("u1");

        // logged in needs a cookie, a login and a CONNECTED account
        CalvofenPreferences.saveLoginCookie("cookie");
        CalvofenPreferences.setLogin("ann");
        assertFalse(CalvofenPreferences.isLoggedIn());
        CalvofenPreferences.setCurrentAccountType(CalvofenPreferences.AccountType.CONNECTED);
        assertTrue(CalvofenPreferences.isLoggedIn());

        CalvofenPreferences.onLogout();
        assertFalse(CalvofenPreferences.isLoggedIn());
        assertEquals("", CalvofenPreferences.id());
    }

    @Test
    public void writesThroughACustomProviderWithVideoAndSpeakerApart() {
        final Map<String, Object> store = new HashMap<>();
        CalvofenPreferences.init(app, new CalvofenEnvironmentHolder(app));
        CalvofenPreferences.setCustomPreferencesProvider(app, new MapProvider(store));

        assertEquals("http://localhost:18089/manifest", store.get("manifest_url"));
        CalvofenPreferences.setId("u2");
        assertEquals("u2", store.get("id"));

        CalvofenPreferences.setDefaultBuiltInSpeakerOn(true);
        assertFalse(CalvofenPreferences.isDefaultVideoOn());
        CalvofenPreferences.setDefaultVideoOn(false);
        assertTrue(CalvofenPreferences.isDefaultBuiltinSpeakerOn());
    }

    @Test
    public void olderPreferencesKeepTheManifestAndTheLoginCookie() {
        calvofen.com.sdk.core.CalvofenPreferences.init(app);

        assertEquals("http://localhost:18089/manifest",
                app.getSharedPreferences("main", 0).getString("manifest_url", null));
        calvofen.com.sdk.core.CalvofenPreferences.saveLoginCookie("c");
        assertTrue(calvofen.com.sdk.core.CalvofenPreferences.isLoggedIn());
        calvofen.com.sdk.core.CalvofenPreferences.onLogout();
        assertFalse(calvofen.com.sdk.core.CalvofenPreferences.isLoggedIn());
    }

    private static class MapProvider implements IPreferencesProvider {
        private final Map<String, Object> mStore;

        MapProvider(Map<String, Object> store) {
            mStore = store;
        }

        @Override
        public Editor edit() {
            final Map<String, Object> pending = new HashMap<>();
            return new Editor() {
                @Override
                public Editor putString(@NonNull String key, @Nullable String value) {
                    pending.put(key, value);
                    return this;
                }

                @Override
                public Editor putLong(@NonNull String key, long value) {
                    pending.put(key, value);
                    return this;
                }

                @Override
                public Editor putBoolean(@NonNull String key, boolean value) {
                    pending.put(key, value);
                    return this;
                }

                @Override
                public Editor putInt(@NonNull String key, int value) {
                    pending.put(key, value);
                    return this;
                }

                @Override
                public void apply() {
                    mStore.putAll(pending);
                }
            };
        }

        @Override
        public String getString(@NonNull String key, @Nullable String defValue) {
            return mStore.containsKey(key) ? (String) mStore.get(key) : defValue;
        }

        @Override
        public boolean getBoolean(@NonNull String key, boolean defValue) {
            return mStore.containsKey(key) ? (Boolean) mStore.get(key) : defValue;
        }

        @Override
        public int getInt(@NonNull String key, int defValue) {
            return mStore.containsKey(key) ? (Integer) mStore.get(key) : defValue;
        }

        @Override
        public long getLong(@NonNull String key, long defValue) {
            return mStore.containsKey(key) ? (Long) mStore.get(key) : defValue;
        }

        @Override
        public boolean contains(@NonNull String key) {
            return mStore.containsKey(key);
        }
    }
}
