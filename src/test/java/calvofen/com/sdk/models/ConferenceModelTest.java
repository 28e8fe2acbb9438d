/*
 * Checks the wire-name lookups of ConferenceUserStatus and ConferenceType. Known names map to
 * their constants, while unknown names and null give null rather than an exception.
 */
package calvofen.com.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConferenceModelTest {
    @Test
    public void readsWireNamesAndNullForUnknownOnes() {
        assertEquals(ConferenceUserStatus.ON_AIR, ConferenceUserStatus.fromString("ON_AIR"));
        assertNull(ConferenceUserStatus.fromString("ON_HOLD"));
        assertNull(ConferenceUserStatus.fromString(null));

        assertEquals(ConferenceType.SCHEDULED, ConferenceType.fromId("scheduled"));
        // value() and fromId round-trip for STANDARD.
        assertEquals(ConferenceType.STANDARD, ConferenceType.fromId(ConferenceType.STANDARD.value()));
        assertNull(ConferenceType.fromId("REPLAY"));
    }
}
