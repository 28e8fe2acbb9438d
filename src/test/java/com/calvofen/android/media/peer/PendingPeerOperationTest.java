package com.calvofen.android.media.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingPeerOperationTest {

    @Test
    public void waitEndsWhenAnotherThreadUnlocks() throws Exception {
        final PendingPeerOperation operation = new PendingPeerOperation(Type.CANDIDATES, "me");
        final List<SdpMessage> messages = new ArrayList<>();
        operation.setListener(new PendingPeerCallback() {
            public void onMessage(SdpMessage message) {
                messages.add(message);
            }
        });
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                operation.tryUnlock(Type.CANDIDATES, "me", null);
            }
        }).start();

        long start = System.currentTimeMillis();
        operation.waitOperation(20000);
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals(1, messages.size());
        assertNull(messages.get(0));
    }
}
