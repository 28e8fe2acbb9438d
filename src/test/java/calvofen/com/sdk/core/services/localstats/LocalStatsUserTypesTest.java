/*
 * Checks LocalStatsUserTypes.next against a transition table for every state and three inputs:
 * disconnected, fluctuating, or neither. A null cell means next returns null for that input.
 */
package calvofen.com.sdk.core.services.localstats;

import static calvofen.com.sdk.core.services.localstats.LocalStatsUserTypes.CONNECTED;
import static calvofen.com.sdk.core.services.localstats.LocalStatsUserTypes.CONNECTING;
import static calvofen.com.sdk.core.services.localstats.LocalStatsUserTypes.DEFAULT;
import static calvofen.com.sdk.core.services.localstats.LocalStatsUserTypes.DISCONNECTED;
import static calvofen.com.sdk.core.services.localstats.LocalStatsUserTypes.FLUCTUATES;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalStatsUserTypesTest {
    @Test
    public void nextFollowsTheTable() {
        // state, then next for (disconnected), (fluctuates), (neither)
        LocalStatsUserTypes[][] table = {
                {DEFAULT, DISCONNECTED, CONNECTING, null},
                {CONNECTING, DISCONNECTED, null, CONNECTED},
                {FLUCTUATES, DISCONNECTED, null, CONNECTED},
                {CONNECTED, DISCONNECTED, FLUCTUATES, null},
                {DISCONNECTED, null, CONNECTING, CONNECTED},
        };
        for (LocalStatsUserTypes[] row : table) {
            // Arguments are (disconnected, fluctuates). For example, CONNECTED with (false, true)
            // gives FLUCTUATES, and DISCONNECTED with (false, false) gives CONNECTED.
            assertEquals(row[0] + " disconnected", row[1], row[0].next(true, false));
            assertEquals(row[0] + " fluctuates", row[2], row[0].next(false, true));
            assertEquals(row[0] + " stable", row[3], row[0].next(false, false));
        }
    }
}
