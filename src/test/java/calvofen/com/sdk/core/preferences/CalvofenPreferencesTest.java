package calvofen.com.sdk.core.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calvofen.com.sdk.utils.CalvofenEnvironmentHolder;

@RunWith(RobolectricTestRunner.class)
public class CalvofenPreferencesTest {
    @Test
    public void savesId() {
        Application app = RuntimeEnvironment.getApplication();
        CalvofenPreferences.init(app, new CalvofenEnvironmentHolder(app));
        CalvofenPreferences.setId("u1");
        assertEquals("u1", CalvofenPreferences.id());
    }
}
