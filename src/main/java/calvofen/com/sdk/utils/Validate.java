/*
 * Static precondition checks for the SDK's calls: notNull and runningOnUiThread throw when the
 * condition fails, while the two permission checks return a boolean and leave the reaction to the
 * caller.
 */
package calvofen.com.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Preconditions of the SDK's calls.
 */
public final class Validate {

    private Validate() {
    }

    /**
     * @throws IllegalArgumentException when the value is null
     */
    public static void notNull(@Nullable Object value, @NonNull String name) {
        if (null == value) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    /**
     * @throws IllegalStateException when called outside the main (UI) thread
     */
    public static void runningOnUiThread() {
        // Compares threads rather than loopers, so a background thread that has its own Looper
        // still fails the check.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("This method must be called on the UI thread");
        }
    }

    public static boolean hasMicrophonePermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasBluetoothPermissions(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.BLUETOOTH);
    }

    private static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // checkCallingOrSelfPermission also counts a permission held by the calling process of an
        // IPC, so this is true when either this process or that caller holds it.
        return PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission);
    }
}
