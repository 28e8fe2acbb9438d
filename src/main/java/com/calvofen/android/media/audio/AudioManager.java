/*
 * Tracks which output a call should use, among earpiece, speaker, wired headset and Bluetooth
 * headset, and sets the platform audio service to match. Requests made through setOutputRoute,
 * setSpeakerMode and setBluetooth, together with wired-plug and Bluetooth ACL broadcasts and the
 * headset profile proxy callbacks, recompute mOutputRoute through checkOutputRoute, which also
 * re-requests audio focus. The isBluetoothScoStarted flag is shared by these paths and by the
 * delayed SCO start posted on the handler. Registered IMediaStateListeners hear of speaker and
 * headset changes, and route changes are posted on the EventBus as AudioRouteChangeEvent.
 */
package com.calvofen.android.media.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;

import com.calvofen.android.media.audio.focus.AudioFocusManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import calvofen.com.sdk.events.AudioRouteChangeEvent;
import calvofen.com.sdk.utils.Validate;

public class AudioManager {

    private static final String TAG = AudioManager.class.getSimpleName();

    private Context mContext;
    /**
     * Last route computed by checkOutputRoute; starts as ROUTE_PHONE and is never written directly
     * by setOutputRoute.
     */
    private AudioRoute mOutputRoute;

    private HeadsetStateReceiver mHeadsetStateReceiver;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Headset profile proxy handed over asynchronously to BluetoothHeadsetListener; until then it
     * is null and updateBluetoothHeadsetConnectivity does nothing.
     */
    private BluetoothHeadset mCurrentBluetoothHeadset;
    private BluetoothHeadsetListener mBluetoothHeadsetListener;

    private android.media.AudioManager mServiceAudioManager;
    /**
     * True once a Bluetooth headset connection has been detected; isBluetoothHeadsetConnected
     * returns it, and the delayed SCO start only ever clears it.
     */
    private boolean isBluetoothScoStarted;
    private List<IMediaStateListener> mMediaStateListeners;

    /**
     * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
     * one; delayed SCO starts run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Raw mode and stream numbers passed to setMode and forceVolumeControlStream in place of the
     * platform constants.
     */
    private static final int MODE_IN_COMMUNICATION = 3;
    private static final int MODE_CURRENT = -1;
    private static final int STREAM_VOICE_CALL = 0;
    private static final int STREAM_BLUETOOTH_SCO = 6;
    private static final int STREAM_SYSTEM = 1;
    private static final int STREAM_MUSIC = 3;

    private AudioManager() {
        mOutputRoute = AudioRoute.ROUTE_PHONE;
    }

    private AudioFocusManager mAudioFocusManager;

    /**
     * Sets up state, probes for an already connected Bluetooth headset, requests the headset
     * profile proxy and registers one receiver for five actions; stop undoes the registrations and
     * closes the proxy.
     */
    public AudioManager(Context context) {
        this();
        mAudioFocusManager = new AudioFocusManager();

        mContext = context;
        mMediaStateListeners = new ArrayList<>();
        mHeadsetStateReceiver = new HeadsetStateReceiver();
        mBluetoothHeadsetListener = new BluetoothHeadsetListener();
        mCurrentBluetoothHeadset = null;
        isBluetoothScoStarted = false;

        mServiceAudioManager = (android.media.AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Runs before the proxy is requested, so a headset connected before construction is seen
        // without waiting for the proxy callback.
        checkForBluetoothDeviceAtStartUp();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != mBluetoothAdapter) {
            try {
                // The proxy arrives later in BluetoothHeadsetListener.onServiceConnected; a
                // SecurityException only prints its trace and leaves the proxy null.
                mBluetoothAdapter.getProfileProxy(context, mBluetoothHeadsetListener, BluetoothProfile.HEADSET);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        // The same receiver is registered once per action; onReceive has cases only for the plug,
        // ACL and SCO actions and ignores everything until enable() is called.
        context.registerReceiver(mHeadsetStateReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        context.registerReceiver(mHeadsetStateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        context.registerReceiver(mHeadsetStateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        context.registerReceiver(mHeadsetStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        context.registerReceiver(mHeadsetStateReceiver, new IntentFilter(
                android.media.AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
    }

    public void stop() {
        // setBluetooth(false) reaches checkOutputRoute, which requests focus, so focus is
        // abandoned only after it.
        setBluetooth(false);
        abandonAudioFocusRequest();
        // One unregister call removes the receiver for every filter it was registered with.
        mContext.unregisterReceiver(mHeadsetStateReceiver);
        if (null != mCurrentBluetoothHeadset && null != mBluetoothAdapter) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mCurrentBluetoothHeadset);
        }
    }

    @NonNull
    public List<AudioRoute> availableRoutes() {
        // Speaker always comes first, headset and phone exclude each other, and Bluetooth is added
        // last; example: wired headset plugged and Bluetooth connected gives SPEAKER, HEADSET,
        // BLUETOOTH.
        List<AudioRoute> routes = new ArrayList<>();
        routes.add(AudioRoute.ROUTE_SPEAKER);
        if (isWiredHeadsetOn()) {
            routes.add(AudioRoute.ROUTE_HEADSET);
        } else {
            routes.add(AudioRoute.ROUTE_PHONE);
        }
        if (isBluetoothHeadsetConnected()) {
            routes.add(AudioRoute.ROUTE_BLUETOOTH);
        }
        return routes;
    }

    @NonNull
    public AudioRoute outputRoute() {
        return mOutputRoute;
    }

    /**
     * Returns false for a null route or a refused change and then posts nothing; true means the
     * request was passed on, not that mOutputRoute equals route. Example: ROUTE_PHONE with a wired
     * headset plugged goes through setSpeakerMode(false), and checkOutputRoute sets ROUTE_HEADSET.
     */
    public boolean setOutputRoute(@NonNull AudioRoute route) {
        if (null == route) {
            return false;
        }

        switch (route) {
            // Refused when no Bluetooth headset is connected, and no event is posted.
            case ROUTE_BLUETOOTH:
                if (!isBluetoothHeadsetConnected()) {
                    return false;
                }
                // Only schedules the SCO start, which runs after BLUETOOTH_SCO_START_DELAY.
                setBluetooth(true);
                break;
            case ROUTE_PHONE:
            case ROUTE_HEADSET:
                setSpeakerMode(false);
                break;
            case ROUTE_SPEAKER:
                // Example: a speaker request while a wired headset is plugged returns false and
                // leaves the audio service untouched.
                if (isWiredHeadsetOn() || isBluetoothHeadsetConnected()) {
                    return false;
                }
                setSpeakerMode(true);
                break;
        }

        EventBus.getDefault().post(new AudioRouteChangeEvent());
        return true;
    }

    public void setVolumeControlStream(Window window, int stream) {
        try {
            window.setVolumeControlStream(stream);
        } catch (Exception exc) { }
    }

    /**
     * Chooses settings by detected device in priority order: wired headset, Bluetooth, Samsung
     * brand, then the default. With either headset present the speaker is forced off whatever
     * isSpeakerOn says, yet listeners still receive isSpeakerOn.
     */
    public void setSpeakerMode(boolean isSpeakerOn) {
        Log.d(TAG, "setSpeakerMode: " + isWiredHeadsetOn() + " " + isBluetoothHeadsetConnected());
        if (isWiredHeadsetOn()) {
            mServiceAudioManager.setSpeakerphoneOn(false);
            mServiceAudioManager.setMode(MODE_IN_COMMUNICATION);
            forceVolumeControlStream(STREAM_VOICE_CALL);
        } else if (isBluetoothHeadsetConnected()) {
            mServiceAudioManager.setSpeakerphoneOn(false);
            mServiceAudioManager.setMode(MODE_IN_COMMUNICATION);
            forceVolumeControlStream(STREAM_BLUETOOTH_SCO);
        } else if ("samsung".equalsIgnoreCase(Build.BRAND) ) {
            if (isSpeakerOn) {
                mServiceAudioManager.setSpeakerphoneOn(true);
                mServiceAudioManager.setMode(MODE_CURRENT);
            } else {
                mServiceAudioManager.setSpeakerphoneOn(isSpeakerOn);
                if (mServiceAudioManager.isWiredHeadsetOn()) {
                    mServiceAudioManager.setMode(MODE_CURRENT);
                } else {
                    mServiceAudioManager.setMode(MODE_IN_COMMUNICATION);
                }
            }
            forceVolumeControlStream(STREAM_VOICE_CALL);
        } else {
            mServiceAudioManager.setMode(MODE_IN_COMMUNICATION);
            mServiceAudioManager.setSpeakerphoneOn(isSpeakerOn);
            forceVolumeControlStream(STREAM_VOICE_CALL);
        }

        // A throwing listener only prints its trace and does not stop the others from being told.
        for (IMediaStateListener listener : mMediaStateListeners) {
            try {
                listener.onSpeakerChanged(isSpeakerOn);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        // Recomputes mOutputRoute from the devices now detected, which also re-requests audio
        // focus.
        checkOutputRoute();
    }

    public void setBluetooth(boolean isBluetoothOn) {
        forceVolumeControlStream(STREAM_VOICE_CALL);

        // The route is recomputed before SCO is started or stopped, so it reflects
        // isBluetoothScoStarted as it was on entry.
        checkOutputRoute();
        try {

            if (isBluetoothOn) {
                startBluetoothSco();
            } else {
                stopBluetoothSco();
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "No bluetooth headset connected");
        }
    }

    public void registerMediaState(@NonNull IMediaStateListener listener) {
        // Duplicates are ignored, so a listener registered twice is notified once.
        if (!mMediaStateListeners.contains(listener)) {
            mMediaStateListeners.add(listener);
        }
    }

    public void unregisterMediaState(@NonNull IMediaStateListener listener) {
        mMediaStateListeners.remove(listener);
    }

    public int getDefaultSoundStreamType() {
        return STREAM_MUSIC;
    }

    public void resetDefaultSoundType() {
        forceVolumeControlStream(STREAM_MUSIC);
    }

    /**
     * Looked up by reflection on the service object's runtime class; if the method is absent or
     * its call fails, the trace is printed and the volume stream stays as it was.
     */
    public void forceVolumeControlStream(int streamType) {
        Log.d(TAG, "forceVolumeControlStream: " + streamType);
        try {
            Method m = mServiceAudioManager.getClass().getDeclaredMethod("forceVolumeControlStream", int.class);
            m.invoke(mServiceAudioManager, streamType);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void requestAudioFocus() {
        Log.d(TAG, "requestAudioFocus: ");
        forceVolumeControlStream(STREAM_VOICE_CALL);
        mAudioFocusManager.requestAudioFocus(mServiceAudioManager);
    }

    public void abandonAudioFocusRequest() {
        Log.d(TAG, "abandonAudioFocusRequest: ");
        // Puts the service back in normal mode before releasing focus, and afterwards points
        // volume keys at the music stream.
        mServiceAudioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        mAudioFocusManager.abandonAudioFocus(mServiceAudioManager);
        forceVolumeControlStream(STREAM_MUSIC);
    }

    /**
     * Re-runs the adapter probe first, which can set the flag but never clears it, so a true
     * result lasts until a profile disconnect, stopBluetoothSco, an SCO start failure or a proxy
     * recount clears it.
     */
    public boolean isBluetoothHeadsetConnected() {
        checkForBluetoothDeviceAtStartUp();
        return isBluetoothScoStarted;
    }

    public boolean isWiredHeadsetOn() {
        // From Android M the device list is scanned for wired headphones or a wired headset; if
        // none is found, and on older versions, the service's isWiredHeadsetOn answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioDevices = mServiceAudioManager.getDevices(android.media.AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    Log.d(TAG, "isWiredHeadsetOn: headphone connected");
                    return true;
                }
            }
        }
        return mServiceAudioManager.isWiredHeadsetOn();
    }

    public boolean isHeadphonesPlugged() {
        return isWiredHeadsetOn() || isBluetoothHeadsetConnected();
    }

    /**
     * Priority is Bluetooth, then wired, then speakerphone, then earpiece; example: speakerphone
     * on with a wired headset plugged yields ROUTE_HEADSET. Every call ends by requesting audio
     * focus.
     */
    public void checkOutputRoute() {
        if (isBluetoothHeadsetConnected()) {
            mOutputRoute = AudioRoute.ROUTE_BLUETOOTH;
        } else if (isWiredHeadsetOn()) {
            mOutputRoute = AudioRoute.ROUTE_HEADSET;
        } else if (null != mServiceAudioManager && mServiceAudioManager.isSpeakerphoneOn()){
            mOutputRoute = AudioRoute.ROUTE_SPEAKER;
        } else {
            mOutputRoute = AudioRoute.ROUTE_PHONE;
        }
        requestAudioFocus();
    }

    /**
     * Falls back to STREAM_SYSTEM when the reflective call is unavailable or fails.
     */
    private int getUiSoundsStreamType() {
        try {
            Method m = mServiceAudioManager.getClass().getDeclaredMethod("getUiSoundsStreamType");
            return (int) m.invoke(mServiceAudioManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return STREAM_SYSTEM;
    }

    /**
     * Delay in milliseconds, as Handler.postDelayed takes it, before a scheduled SCO start runs.
     */
    private static final int BLUETOOTH_SCO_START_DELAY = 3000;
    /**
     * Requests focus, then starts SCO and routes audio to it; any failure clears
     * isBluetoothScoStarted, so the next route check no longer picks Bluetooth unless the probe
     * sets it again.
     */
    private Runnable runnableBluetoothSco = new Runnable() {
        @Override
        public void run() {
            requestAudioFocus();
            try {
                mServiceAudioManager.startBluetoothSco();
                mServiceAudioManager.setBluetoothScoOn(true);
            } catch (Exception exc) {
                exc.printStackTrace();
                isBluetoothScoStarted = false;
            }
        }
    };

    /**
     * Sets the flag only when the adapter exists, is enabled and reports the headset profile
     * connected, and never resets it; without Bluetooth permission the exception is logged and the
     * flag is unchanged.
     */
    private void checkForBluetoothDeviceAtStartUp() {
        Log.d(TAG, "checkForBluetoothDeviceAtStartUp");
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != bluetoothAdapter
                    && bluetoothAdapter.isEnabled()
                    && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothHeadset.STATE_CONNECTED) {

                Log.d(TAG, "checkForBluetoothDeviceAtStartUp: bluetooth connected");
                isBluetoothScoStarted = true;
            }
        } catch (Exception exc) {
            Log.d(TAG, "checkForBluetoothDeviceAtStartUp: exception thrown, have you the BLUETOOTH permission?");
            exc.printStackTrace();
        }
    }

    /**
     * Each call queues another delayed run; stopBluetoothSco removes all that are still pending.
     */
    private void startBluetoothSco() {
        //to start bluetooth connection
        handler.postDelayed(runnableBluetoothSco, BLUETOOTH_SCO_START_DELAY);
    }

    private void stopBluetoothSco() {
        //to stop bluetooth connection
        handler.removeCallbacks(runnableBluetoothSco);

        // The service is told to stop only when a headset connection was recorded; otherwise only
        // pending starts are cancelled.
        if (isBluetoothScoStarted) {
            try {
                mServiceAudioManager.setBluetoothScoOn(false);
                mServiceAudioManager.stopBluetoothSco();
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            isBluetoothScoStarted = false;
        }
    }

    /**
     * Receives the headset profile proxy requested in the constructor and its later loss.
     */
    private class BluetoothHeadsetListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            if (bluetoothProfile instanceof BluetoothHeadset) {
                mCurrentBluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
            }

            // Called with no device, so only the proxy's list of connected devices decides the
            // flag.
            updateBluetoothHeadsetConnectivity(null);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            mCurrentBluetoothHeadset = null;
            isBluetoothScoStarted = false;
            Log.d(TAG, "onServiceDisconnected: isBluetoothScoStarted = false");
            for (IMediaStateListener listener : mMediaStateListeners) {
                try {
                    listener.onBluetoothHeadsetStateChange(false);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            mServiceAudioManager.stopBluetoothSco();
            // The flag is cleared above, so this check picks Bluetooth only if the adapter probe
            // still finds the profile connected.
            checkOutputRoute();
            EventBus.getDefault().post(new AudioRouteChangeEvent());
        }
    }

    /**
     * Recomputes the flag from the proxy: true if any device is connected on the headset profile,
     * or if the device that just connected reports a wearable-headset or hands-free class. Without
     * the permission the flag keeps its old value, but listeners, the delayed SCO start, the route
     * check and the event still run.
     */
    @SuppressWarnings("MissingPermission")
    private void updateBluetoothHeadsetConnectivity(@Nullable BluetoothDevice device) {
        Log.d(TAG, "updateBluetoothHeadsetConnectivity: " + device);
        if (null != mCurrentBluetoothHeadset) {
            if (Validate.hasBluetoothPermissions(mContext)) {
                isBluetoothScoStarted = mCurrentBluetoothHeadset.getConnectedDevices().size() > 0;
                // A device that just connected counts only when its class is a headset's.
                BluetoothClass deviceClass = null != device ? device.getBluetoothClass() : null;
                isBluetoothScoStarted |= null != deviceClass
                        && (BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET == deviceClass.getDeviceClass()
                        || BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE == deviceClass.getDeviceClass());
            } else {
                Log.e(TAG, "onServiceConnected: BLUETOOTH PERMISSION MISSING");
            }
            for (IMediaStateListener listener : mMediaStateListeners) {
                listener.onBluetoothHeadsetStateChange(isBluetoothScoStarted);
            }
            Log.d(TAG, "onServiceConnected: isBluetoothScoStarted = " + isBluetoothScoStarted);
            // Scheduled even when the flag came out false.
            startBluetoothSco();

            checkOutputRoute();
            EventBus.getDefault().post(new AudioRouteChangeEvent());
        }
    }

    /**
     * Starts false, so every broadcast is ignored until enable() is called.
     */
    private boolean enabled;

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    private class HeadsetStateReceiver extends BroadcastReceiver {
        @SuppressWarnings("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            if (!enabled) {
                Log.d(TAG, "onReceive: the AudioManager is disabled, nothing to do for action received");
                return;
            }
            String action = intent.getAction();
            if (null == action) {
                // A switch on a null String throws NullPointerException, so a missing action
                // becomes a value that matches no case.
                action = "";
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", -1);
                    int has_mic = intent.getIntExtra("microphone", -1);
                    // Both extras must be 1; example: headphones without a microphone send
                    // microphone=0 and take the unplugged path, and a missing extra reads as -1.
                    boolean isPlugged = state == 1 && has_mic == 1;
                    if (isPlugged) {
                        for (IMediaStateListener listener : mMediaStateListeners) {
                            listener.onHeadsetStateChange(true);
                        }
                        // Forces the earpiece path; setSpeakerMode already ends with
                        // checkOutputRoute, so the route is checked again on the next line.
                        setSpeakerMode(false);
                        checkOutputRoute();
                        EventBus.getDefault().post(new AudioRouteChangeEvent());
                    } else {
                        for (IMediaStateListener listener : mMediaStateListeners) {
                            listener.onHeadsetStateChange(false);
                        }
                        checkOutputRoute();
                        EventBus.getDefault().post(new AudioRouteChangeEvent());
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // The connecting device is passed on so its class can count even before the
                    // proxy lists it.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    updateBluetoothHeadsetConnectivity(device);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // No device on disconnect, so the proxy's list alone decides whether a headset
                    // remains.
                    updateBluetoothHeadsetConnectivity(null);
                    break;
                case android.media.AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED:
                    final int scoAudioState = intent.getIntExtra(android.media.AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                    Log.d(TAG, "Audio SCO: " + android.media.AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
                    switch (scoAudioState) {
                        // Both connected and disconnected SCO states only re-request focus; the
                        // route is not recomputed here.
                        case android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED:
                            Log.i(TAG, "SCO_AUDIO_STATE_CONNECTED");
                            requestAudioFocus();
                            break;
                        case android.media.AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                            Log.e(TAG, "SCO_AUDIO_STATE_DISCONNECTED");
                            requestAudioFocus();
                            break;
                        default:
                            Log.e(TAG, "unknown state received:" + scoAudioState);
                    }
                    break;
            }
        }
    }

}
