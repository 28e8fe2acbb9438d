/*
 * Holds a time value and a packet count, set only through the public constructor and read through
 * getters.
 */
package calvofen.com.sdk.core.services.localstats;

public class TimePoint {
    private long millis = 0;
    private long packets = 0;

    private TimePoint(){}

    public TimePoint(long time, long packets) {
        // Runs the private constructor first, then overwrites its zero defaults.
        this();
        this.millis = time;
        this.packets = packets;
    }

    public long getTime() {
        return millis;
    }

    public long getPackets() {
        return packets;
    }
}
