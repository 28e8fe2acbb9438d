/*
 * Checks how AbstractPresentationService guards its HTTP calls and parks callers until an event
 * arrives. Presentations subclasses it with a one-method Retrofit interface and exposes three
 * helpers: internalCall for the raw request, consumeInternalCall to hold a solver under a key, and
 * tryUnlock to hand that solver a value. The test logs in through the harness and first calls
 * outside any conference. It then joins a conference and calls again, and finally parks a call
 * under a key and releases it with an arrived value.
 */
package calvofen.com.sdk.core.services.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import eu.codlab.simplepromise.Promise;
import eu.codlab.simplepromise.solve.PromiseSolver;
import eu.codlab.simplepromise.solve.Solver;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;

import calvofen.com.sdk.Await;
import calvofen.com.sdk.SdkHarness;
import calvofen.com.sdk.core.CalvofenSdkTemplate;
import calvofen.com.sdk.core.abs.ConferenceServiceHelper;

public class AbstractPresentationServiceTest extends SdkHarness {

    /**
     * Retrofit interface whose id argument is put into the path. The superclass builds
     * getService() from the Calls.class passed to its constructor.
     */
    interface Calls {
        @POST("conferences/{id}/renegotiate")
        Call<ResponseBody> renegotiate(@Path("id") String conferenceId);
    }

    /**
     * A presentation service whose call is the server's renegotiation of a conference.
     */
    static class Presentations extends AbstractPresentationService<Calls> {
        /**
         * Waiting solvers by key. consumeInternalCall stores into this map, arrived reads it
         * through tryUnlock, and the test polls it to see when a call has been parked.
         */
        final HashMap<String, Solver<String>> parked = new HashMap<>();

        Presentations(CalvofenSdkTemplate instance) {
            super(instance, Calls.class);
        }

        Promise<Response<ResponseBody>> call(String conferenceId) {
            // The test shows the promise fails with IllegalStateException when the id is not a
            // joined conference, and otherwise resolves with the raw response.
            return internalCall(getService().renegotiate(conferenceId));
        }

        Promise<String> callThenWait(final String conferenceId, final String key) {
            return new Promise<>(new PromiseSolver<String>() {
                @Override
                public void onCall(@NonNull Solver<String> solver) {
                    // The promise does not settle with the HTTP result. It stays pending under key
                    // until a value for that key is given to tryUnlock.
                    consumeInternalCall(solver, key, parked, call(conferenceId));
                }
            });
        }

        void arrived(String key, String value) {
            tryUnlock(key, value, parked);
        }
    }

    @Test
    public void callsOnlyInAConferenceAndWaitsForTheirEvent() {
        login("ann");
        final Presentations presentations = new Presentations(sdk);
        // Before any conference is joined, even an arbitrary id is rejected before reaching the
        // server.
        assertTrue(Await.error(presentations.call("any")) instanceof IllegalStateException);

        String id = joinNew("room");
        assertEquals(200, Await.result(presentations.call(id)).code());
        // The check is by conference id, not merely by being in some conference.
        assertTrue(Await.error(presentations.call("unknown conference")) instanceof IllegalStateException);

        // a parked call resolves when its event arrives (error() starts the call)
        Promise<String> waiting = presentations.callThenWait(id, "file-1");
        waiting.error(ConferenceServiceHelper.manageError());
        // Blocks until the solver is stored under its key, so the value sent by arrived finds a
        // caller to release.
        Await.until(new Await.Condition() {
            @Override
            public boolean done() {
                return presentations.parked.containsKey("file-1");
            }
        });
        presentations.arrived("file-1", "started");
        // The promise resolves with the value given to arrived, not with the HTTP response.
        assertEquals("started", Await.result(waiting));
    }
}
