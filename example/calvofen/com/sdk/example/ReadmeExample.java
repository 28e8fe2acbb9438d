/*
 * Runs the host app's part of the README flow as one Robolectric test through JUnitCore, then
 * turns the JUnit result into the process exit code. The test grants the microphone permission and
 * starts the replacement conference server on the port read from the app's resources. Through one
 * CalvofenSdkTemplate it then logs a user in, creates a conference, joins it, prints its users and
 * state, sends a broadcast, leaves and logs out. Each boolean step goes through check, so the
 * first step that does not give true ends the test with an AssertionError. The server is shut down
 * whether the steps passed or not.
 */
package calvofen.com.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calvofen.kernel.R;

import java.util.Collections;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.services.ConferenceSdkService;
import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.models.ConferenceResponse;
import calvofen.com.sdk.models.impl.DefaultConferenceUser;
import stub.server.ConferenceServer;

/**
 * The README's example: the host app's part, run under Robolectric (the Android host here)
 * against the replacement conference server of stubs/server. It exits 0 when every step worked.
 */
public class ReadmeExample {
    /**
     * The same key and secret are registered on the stub server and given to the SDK, so the SDK's
     * login credentials match what the server accepts.
     */
    private static final String APP_KEY = "example-key";
    private static final String APP_SECRET = "example-secret";

    public static void main(String[] args) {
        // JUnitCore runs HostApp under its RobolectricTestRunner annotation and collects failures
        // in the Result instead of throwing them.
        Result result = new JUnitCore().run(HostApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
        }
        // The exit code is 0 only when no failure was recorded, so a caller can tell success from
        // failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class HostApp {
        @org.junit.Test
        public void run() {
            Application application = RuntimeEnvironment.getApplication();
            // the user lets the app use the microphone
            shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // The port is parsed from a string resource; a non-numeric value throws
            // NumberFormatException and fails the test before any server starts.
            int port = Integer.parseInt(application.getString(R.string.base_url_port));
            // The server is built from a one-entry map, so this key is the only one it knows.
            ConferenceServer server = new ConferenceServer(Collections.singletonMap(APP_KEY, APP_SECRET), 3600000);
            server.start(port);
            System.out.println("replacement server on port " + port);

            try {
                CalvofenSdkTemplate sdk = new CalvofenSdkTemplate(application, APP_KEY, APP_SECRET);
                // Login comes first; it gives true only after the user was identified and the
                // socket opened.
                check("logUserWithChain", Await.result(sdk.logUserWithChain(new UserInfo("Ann", "ann", null))));

                ConferenceSdkService conferences = sdk.getConferenceService();
                // create is not passed through check; its conference id feeds the join and
                // broadcast calls below.
                ConferenceResponse created = Await.result(conferences.create("readme"));
                System.out.println("create -> " + created.getConfId());
                check("join", Await.result(conferences.join(created.getConfId())));
                for (DefaultConferenceUser user : conferences.getConferenceUsers()) {
                    System.out.println("user " + user.getUserId() + " " + user.getUserInfo().getName());
                }
                System.out.println("state " + conferences.getCurrentConferenceInformation().getConferenceState());

                check("sendBroadcastMessage", Await.result(conferences.sendBroadcastMessage(created.getConfId(), "Hello")));
                check("leave", Await.result(conferences.leave()));
                check("logout", Await.result(conferences.logout()));
                // unregister gives no result, so nothing is checked after it.
                conferences.unregister();
            } finally {
                // In finally, so the server stops and frees its port even when check threw.
                server.shutdown();
            }
        }

        /**
         * Boolean.TRUE.equals treats a null result like false, so null fails the step with an
         * AssertionError instead of a NullPointerException from unboxing.
         */
        private static void check(String step, Boolean result) {
            System.out.println(step + " -> " + result);
            if (!Boolean.TRUE.equals(result)) throw new AssertionError(step + " did not work");
        }
    }
}
