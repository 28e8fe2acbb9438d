/*
 * Checks the static preference store under Robolectric in three ways. Login state depends on a
 * cookie, a login and the account type. Writes go to a custom SharedPreferences provider once one
 * is set. The older core-package preference class logs in on a cookie alone. Each test calls init
 * before any other preference call, and tearDown puts the account type back to SDK.
 */
package calvofen.com.sdk.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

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
        // The account type is set through static calls, so it outlives a test; resetting it keeps
        // the CONNECTED type set in keepsTheUserUntilLogout from leaking into the next test.
        CalvofenPreferences.setCurrentAccountType(CalvofenPreferences.AccountType.SDK);
    }

    @Test
    public void keepsTheUserUntilLogout() {
        // init comes first here, because the setters below write into the store it prepares.
        CalvofenPreferences.init(app, new CalvofenEnvironmentHolder(app));
        CalvofenPreferences.setId("u1");

        // logged in needs a cookie, a login and a CONNECTED account
        CalvofenPreferences.saveLoginCookie("cookie");
        CalvofenPreferences.setLogin("ann");
        assertFalse(CalvofenPreferences.isLoggedIn());
        // Only the account type changes between the two asserts, so it alone turns isLoggedIn from
        // false to true.
        CalvofenPreferences.setCurrentAccountType(CalvofenPreferences.AccountType.CONNECTED);
        assertTrue(CalvofenPreferences.isLoggedIn());

        CalvofenPreferences.onLogout();
        assertFalse(CalvofenPreferences.isLoggedIn());
        // Logout leaves the id as an empty string, not null.
        assertEquals("", CalvofenPreferences.id());
    }

    @Test
    public void writesThroughACustomProviderWithVideoAndSpeakerApart() {
        SharedPreferences store = app.getSharedPreferences("custom", 0);
        CalvofenPreferences.init(app, new CalvofenEnvironmentHolder(app));
        // Right after the switch, before any setter runs, the new store already holds the manifest
        // URL, and later setters write straight into it.
        CalvofenPreferences.setCustomPreferencesProvider(app, new SharedPreferencesCacheWrapper(store));

        assertEquals("http://localhost:18089/manifest", store.getString("manifest_url", null));
        CalvofenPreferences.setId("u2");
        assertEquals("u2", store.getString("id", null));

        // The two defaults are kept apart: turning the speaker on leaves video off, and turning
        // video off leaves the speaker on.
        CalvofenPreferences.setDefaultBuiltInSpeakerOn(true);
        assertFalse(CalvofenPreferences.isDefaultVideoOn());
        CalvofenPreferences.setDefaultVideoOn(false);
        assertTrue(CalvofenPreferences.isDefaultBuiltinSpeakerOn());
    }

    @Test
    public void olderPreferencesKeepTheManifestAndTheLoginCookie() {
        // The older class takes only the Application and writes into the SharedPreferences file
        // named "main".
        calvofen.com.sdk.core.CalvofenPreferences.init(app);

        assertEquals("http://localhost:18089/manifest",
                app.getSharedPreferences("main", 0).getString("manifest_url", null));
        calvofen.com.sdk.core.CalvofenPreferences.saveLoginCookie("c");
        // Unlike the newer class, a saved cookie alone is enough for isLoggedIn here.
        assertTrue(calvofen.com.sdk.core.CalvofenPreferences.isLoggedIn());
        calvofen.com.sdk.core.CalvofenPreferences.onLogout();
        assertFalse(calvofen.com.sdk.core.CalvofenPreferences.isLoggedIn());
    }
}
