/*
 * Checks that SdpDescription reads the ssrc from the first a=ssrc line and gives 0 when there is
 * none. Also checks that Type.fromString maps names regardless of case.
 */
package com.calvofen.android.media.peer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SdpDescriptionTest {
    private static final String SDP = "v=0\r\no=- 4611731400430051336 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\na=sendrecv\r\n"
            + "a=ssrc-group:FID 12 34\r\na=ssrc:3735928559 cname:user-1\r\na=ssrc:3735928559 msid:s a0\r\n"
            + "a=ssrc:42 cname:user-2\r\n";

    @Test
    public void readsFirstSsrcAndType() {
        // The ssrc-group line is skipped. 3735928559 is above the int range and still comes back
        // whole.
        assertEquals(3735928559L, new SdpDescription("offer", SDP).getSsrc());
        assertEquals(0, new SdpDescription("offer", "v=0\r\ns=-\r\n").getSsrc());

        assertEquals(Type.OFFER, Type.fromString("offer"));
        assertEquals(Type.ANSWER, Type.fromString("ANSWER"));
    }
}
