/*
 * Exercises the SDK's AudioManager against Robolectric's platform audio manager and Bluetooth
 * shadows. Tests change device state through mSystem, the platform service, or through broadcasts,
 * then read back the routes offered, the platform flags, and how many AudioRouteChangeEvents were
 * posted. A route change posts an event on the default EventBus, which this test subscribes to for
 * counting. Broadcasts are delivered only once the main looper is idled.
 */
package com.calvofen.android.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import calvofen.com.sdk.events.AudioRouteChangeEvent;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The platform audio service. Wired headset, speakerphone and SCO state are set and read here.
     */
    private final android.media.AudioManager mSystem =
            (android.media.AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
    private final List<Boolean> mHeadsetStates = new ArrayList<>();
    private AudioManager mManager;
    private int mRouteEvents;

    @Before
    public void setUp() {
        mManager = new AudioManager(mApp);
        // The default bus is shared, so tearDown unregisters to keep later tests from counting
        // into this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mManager.stop();
    }

    @Subscribe
    public void onRouteChange(AudioRouteChangeEvent event) {
        mRouteEvents++;
    }

    @Test
    public void availableRoutesFollowWiredHeadset() {
        // Without a headset the routes are speaker then phone. A wired headset takes the phone's
        // place.
        assertEquals(Arrays.asList(AudioRoute.ROUTE_SPEAKER, AudioRoute.ROUTE_PHONE), mManager.availableRoutes());
        mSystem.setWiredHeadsetOn(true);
        assertEquals(Arrays.asList(AudioRoute.ROUTE_SPEAKER, AudioRoute.ROUTE_HEADSET), mManager.availableRoutes());
    }

    @Test
    public void speakerIsRefusedWhileHeadsetIsPlugged() {
        assertTrue(mManager.setOutputRoute(AudioRoute.ROUTE_SPEAKER));
        assertTrue(mSystem.isSpeakerphoneOn());
        // Accepted route changes post one event each.
        assertEquals(1, mRouteEvents);

        mManager.setOutputRoute(AudioRoute.ROUTE_PHONE);
        mSystem.setWiredHeadsetOn(true);
        assertFalse(mManager.setOutputRoute(AudioRoute.ROUTE_SPEAKER));
        assertFalse(mSystem.isSpeakerphoneOn());
        // Two events: speaker, then phone. The refused speaker request posts none and leaves
        // speakerphone off.
        assertEquals(2, mRouteEvents);
    }

    @Test
    public void bluetoothHeadsetAddsItsRouteAndTakesTheSound() {
        assertFalse(mManager.setOutputRoute(AudioRoute.ROUTE_BLUETOOTH));
        // With no Bluetooth headset the route is refused and no event is posted.
        assertEquals(0, mRouteEvents);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);

        assertTrue(mManager.availableRoutes().contains(AudioRoute.ROUTE_BLUETOOTH));
        assertFalse(mManager.setOutputRoute(AudioRoute.ROUTE_SPEAKER));
        assertTrue(mManager.setOutputRoute(AudioRoute.ROUTE_BLUETOOTH));
        // Runs three seconds of main-looper work posted by the manager, so SCO state is checked
        // after it has executed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(mSystem.isBluetoothScoOn());
    }

    /**
     * Gives the device a Bluetooth class built through its int constructor, then broadcasts an ACL
     * connection and idles the looper so receivers run.
     */
    private void connect(String address, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        mApp.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAConnectingHeadsetAddsTheBluetoothRoute() {
        // Permission and the headset profile proxy are set before a fresh manager is created. The
        // manager from setUp was built without them.
        shadowOf(mApp).grantPermissions(Manifest.permission.BLUETOOTH);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        mManager.stop();
        mManager = new AudioManager(mApp);
        // enable is needed for broadcasts to be heard, as the plug test shows.
        mManager.enable();

        connect("00:11:22:33:44:55", BluetoothClass.Device.PERIPHERAL_KEYBOARD);
        // A keyboard connection adds no route, while a wearable headset adds the Bluetooth route.
        assertFalse(mManager.availableRoutes().contains(AudioRoute.ROUTE_BLUETOOTH));
        connect("00:11:22:33:44:66", BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        assertTrue(mManager.availableRoutes().contains(AudioRoute.ROUTE_BLUETOOTH));
    }

    @Test
    public void headsetPlugIsHeardOnlyWhileEnabled() {
        mManager.registerMediaState(new IMediaStateListener() {
            public void onSpeakerChanged(boolean isSpeakerOn) { }
            public void onHeadsetStateChange(boolean isHeadsetConnected) {
                mHeadsetStates.add(isHeadsetConnected);
            }
            public void onBluetoothHeadsetStateChange(boolean isConnected) { }
        });
        // A plug broadcast with a microphone present.
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1);

        mApp.sendBroadcast(plug);
        shadowOf(Looper.getMainLooper()).idle();
        // Before enable, the plug reaches neither the listener nor the route events.
        assertTrue(mHeadsetStates.isEmpty());
        assertEquals(0, mRouteEvents);

        mManager.enable();
        mApp.sendBroadcast(plug);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), mHeadsetStates);
        assertEquals(1, mRouteEvents);
    }

    @Test
    public void audioFocusIsRequestedAndAbandoned() {
        ShadowAudioManager shadow = shadowOf(mSystem);
        // The request is for the voice-call stream with full gain.
        mManager.requestAudioFocus();
        ShadowAudioManager.AudioFocusRequest request = shadow.getLastAudioFocusRequest();
        assertEquals(android.media.AudioManager.STREAM_VOICE_CALL, request.streamType);
        assertEquals(android.media.AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

        mManager.abandonAudioFocusRequest();
        // Abandoning hands back the same listener that was registered.
        assertSame(request.listener, shadow.getLastAbandonedAudioFocusListener());

        // stop gives up the focus that its route check asks for again
        AudioManager stopped = new AudioManager(mApp);
        stopped.stop();
        assertSame(shadow.getLastAudioFocusRequest().listener, shadow.getLastAbandonedAudioFocusListener());
    }
}
