/*
 * Starts the Firebase instance-id service under Robolectric, triggers a token refresh, and checks
 * that the first log entry under the FirebaseController tag reports the current token.
 */
package calvofen.com.sdk.firebase;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CalvofenFirebaseInstanceIDServiceTest {
    @Test
    public void logsTheRefreshedToken() {
        // setupService creates and attaches the service, so onTokenRefresh can be called directly.
        Robolectric.setupService(CalvofenFirebaseInstanceIDService.class).onTokenRefresh();

        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("FirebaseController").get(0).msg);
    }
}
