/*
 * Holds the audio side of one conference: the Android context, the conference, a media engine
 * reference and a map from UUID to user string. A session counts as started only while the media
 * reference is non-null. Start, stop, isStarted and the two meter getters synchronize on the
 * session instance; the other methods do not. The remaining methods form the call surface for SDP
 * offer and answer exchange, output routing, muting, loss reporting, and per-user position and
 * gain.
 */
package calvofen.com.sdk.audio;

import android.content.Context;
import android.telecom.Conference;

import com.calvofen.android.media.MediaSDK;
import com.calvofen.android.media.audio.AudioRoute;
import com.calvofen.android.media.audio.IMediaStateListener;
import com.calvofen.android.media.peer.SdpMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AudioSession {
    static final String TAG = AudioSession.class.getSimpleName();

    private final Context context;
    private final String localUser;
    private final Conference conference;

    /**
     * Null until a media engine is attached; isStarted and stop both test this field, so it alone
     * marks a running session.
     */
    private MediaSDK media;
    private final Map<UUID, String> activeUsers = new HashMap<>();
    private IMediaStateListener mListener;

    public AudioSession(final Context context, final Conference conference) {
        this.context = context;
        this.conference = conference;
        // This constructor leaves the local user null.
        this.localUser = null;
    }

    /**
     * Synchronized with start and stop, so a caller never sees the media reference halfway through
     * a change.
     */
    public synchronized boolean isStarted() {
        return media != null;
    }

    public synchronized void start(final AudioSettings settings) {
    }

    public synchronized void stop() {
        if (null != media) {
        }
    }

    public void registerListener(final IMediaStateListener listener)
    {
    }

    public void unregisterListener()
    {
    }

    public void addSource(final String userId, final long ssrc) {
    }

    public void removeSource(final String userId) {
    }

    public SdpMessage createOffer(final UUID id, final boolean video) {
        return null;
    }

    public void setAnswer(final UUID id, final SdpMessage answer) {
    }

    public SdpMessage createAnswer(final UUID id, final SdpMessage offer, final boolean isVideo) {
        return null;
    }

    public boolean isBluetoothHeadsetOn() {
        return false;
    }

    public boolean isWiredHeadsetOn() {
        return false;
    }

    public void setBluetooth(final boolean enabled) {
    }

    public void setSpeakerMode(boolean value) {
    }

    public void setOutputRoute(final AudioRoute route) {
    }

    /**
     * Returns ROUTE_PHONE whatever was passed to setOutputRoute.
     */
    public AudioRoute outputRoute() {
        return AudioRoute.ROUTE_PHONE;
    }

    public List<AudioRoute> availableRoutes()
    {
        // A new list is built on each call, so a caller can change the result without touching
        // session state.
        return new ArrayList<>();
    }

    /**
     * The loss-rate array is not read here and 0 is returned.
     */
    public int audioReporting(final int[] lossRates) {
        return 0;
    }

    public void networkReporting(final int[] lossRates)
    {
    }

    public void mute() {
    }

    public void unMute() {
    }

    public boolean isMuted() {
        return false;
    }

    public synchronized int getLocalVuMeter() {
        return 0;
    }

    /**
     * Locks the same monitor as start and stop, so reading a peer's meter waits for any start or
     * stop in progress.
     */
    public synchronized int getPeerVuMeter(final String peer) {
        return 0;
    }

    /**
     * This overload takes no gain, unlike the four-argument version below.
     */
    public void updatePosition(final UUID id, final double azimuth, final double distance) {
    }

    public void updatePosition(final UUID id, final double azimuth, final double distance, final float gain) {
    }

    public void updateGain(final UUID userId, final float gain) {
    }

    public void upgradeQuality() {
    }

    public void downgradeQuality() {
    }

    private void doAddSource(final String userId, final long ssrc) {
    }

    private void doRemoveSource(final String userId) {
    }
}
