/*
 * Exercises the SDK's login paths and pushed events against the conference server the harness
 * starts. Logins use the key and secret or an access token with a refresh callback, and the checks
 * read the saved preferences, the socket state, the token provider's log and the events recorded
 * on the bus. The access token lifetime is overridden to three seconds for every test in this
 * class so that expiry can be waited out.
 */
package calvofen.com.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.PlainUser;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.preferences.CalvofenPreferences;
import calvofen.com.sdk.core.services.authenticate.token.RefreshTokenCallback;
import calvofen.com.sdk.core.services.authenticate.token.TokenCallback;
import calvofen.com.sdk.events.error.DispatchErrorEvent;
import calvofen.com.sdk.events.error.NewLoginRequiredEvent;
import calvofen.com.sdk.events.success.ConferenceEndedEvent;
import calvofen.com.sdk.events.success.GetTokenUploadSuccessEvent;
import calvofen.com.sdk.events.success.SocketConnectEvent;
import calvofen.com.sdk.json.BroadcastEvent;
import calvofen.com.sdk.json.UserInfo;

public class CalvofenSdkTemplateTest extends SdkHarness {

    @Test
    public void logsInWithKeyAndSecretAndOpensTheSocket() {
        login("ann");

        // Relies on identify giving the same server id for the same external id, which shows the
        // SDK saved the identified user.
        assertEquals(new PlainUser(port, KEY, SECRET, "ann").id, CalvofenPreferences.id());
        assertFalse(CalvofenPreferences.getLoginCookie().isEmpty());
        awaitEvent(SocketConnectEvent.class);
        assertTrue(sdk.isSocketOpen());
        // the upgrade carried the tokens: no 401, so no auth/refresh
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TokenResponseProvider")) {
            assertFalse(item.msg.startsWith("reauthenticate"));
        }

        // the saved user logs in again once the socket was closed
        sdk.closeSocket();
        assertFalse(sdk.isSocketOpen());
        // No UserInfo is passed: this login reuses the saved user.
        assertTrue(Await.result(sdk.logCurrentlySelectedUserWithChain()));
        assertTrue(sdk.isSocketOpen());
    }

    @Test
    public void refusedOrUnreachableLoginsSaveNoUser() {
        login("ann");
        String ann = CalvofenPreferences.id();
        // With a wrong secret the login promise resolves false rather than rejecting, since
        // Await.result would throw on a rejection.
        CalvofenSdkTemplate refused = new CalvofenSdkTemplate(app, KEY, "wrong secret");
        assertFalse(Await.result(refused.logUserWithChain(new UserInfo("Mal", "mal", null))));
        // This second SDK's conference service is unregistered here because the harness only
        // unregisters the one held in the sdk field.
        refused.getConferenceService().unregister();
        assertFalse(refused.isSocketOpen());
        sdk.closeSocket();
        // The user saved before the refused login is still the selected one.
        assertTrue(Await.result(sdk.logCurrentlySelectedUserWithChain()));
        assertEquals(ann, CalvofenPreferences.id());

        final String[] identifyError = new String[1];
        // The override captures the error that identify reports when the server cannot be reached.
        CalvofenSdkTemplate unreachable = new CalvofenSdkTemplate(app, KEY, SECRET) {
            @Override
            public void onIdentifyError(String error) {
                identifyError[0] = error;
            }
        };
        unreachable.getConferenceService().unregister();
        server.shutdown();
        // Await.error fails the test if the promise resolves, so the login must reject with the
        // server down.
        Await.error(unreachable.logUserWithChain(new UserInfo("Bob", "bob", null)));
        assertTrue(null != identifyError[0]);
    }

    @Override
    protected long accessTokenLifetime() {
        // The harness reads this in its @Before, so every test here gets tokens that last 3000 ms.
        return 3000;
    }

    @Test
    public void accessTokenLoginAsksTheCallbackForANewTokenWhenItExpires() {
        final AtomicInteger asked = new AtomicInteger();
        // The callback counts how often the SDK asks and hands back another fresh server token
        // each time.
        sdk = new CalvofenSdkTemplate(app, PlainUser.accessToken(port, KEY, SECRET), new RefreshTokenCallback() {
            @Override
            public void onRequired(TokenCallback tokenCallback) {
                asked.incrementAndGet();
                tokenCallback.ok(PlainUser.accessToken(port, KEY, SECRET));
            }
        });
        assertTrue(Await.result(sdk.logUserWithChain(new UserInfo("Cid", "cid", null))));
        // Zero, because the initial token is still valid during the login.
        assertEquals(0, asked.get());

        // Waits 3200 ms, past the 3000 ms lifetime, while running the main looper so the SDK's
        // posted work keeps going.
        Await.idle(accessTokenLifetime() + 200);
        sdk.getUserService().getUploadToken();

        GetTokenUploadSuccessEvent answer = awaitEvent(GetTokenUploadSuccessEvent.class);
        assertEquals(answer.getUploadToken(), CalvofenPreferences.getUploadToken());
        // Exactly one refresh: the expired token triggered the callback once, and its new token
        // served the upload token request.
        assertEquals(1, asked.get());
    }

    @Test
    public void uploadTokenNeedsAKnownUser() {
        // No login happens here, so no user is saved and getUploadToken answers with
        // NewLoginRequiredEvent instead of a token.
        sdk = new CalvofenSdkTemplate(app, KEY, SECRET);
        sdk.getUserService().getUploadToken();
        awaitEvent(NewLoginRequiredEvent.class);
        assertNull(CalvofenPreferences.getUploadToken());
    }

    @Test
    public void pushedFramesReachTheBusAsTheirEvents() {
        login("dan");
        String me = CalvofenPreferences.id();
        // The pusher only needs server access; each _stub/push post sends its body as a frame to
        // the user id in the path.
        PlainUser pusher = new PlainUser(port, KEY, SECRET, "pusher");

        pusher.post("_stub/push/" + me, "{\"type\":\"ConferenceEndedEvent\",\"conferenceId\":\"c1\"}");
        assertEquals("c1", awaitEvent(ConferenceEndedEvent.class).getEvent().getConferenceId());
        pusher.post("_stub/push/" + me, "{\"type\":\"BroadcastEvent\",\"conferenceId\":\"c1\",\"message\":\"hi\"}");
        assertEquals("hi", awaitEvent(BroadcastEvent.class).getMessage());
        // An unknown frame type is posted as DispatchErrorEvent rather than dropped.
        pusher.post("_stub/push/" + me, "{\"type\":\"NoSuchEvent\"}");
        awaitEvent(DispatchErrorEvent.class);
    }
}
