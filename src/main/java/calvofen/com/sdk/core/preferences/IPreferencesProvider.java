/*
 * Values are read through typed getters that take the caller's default, and written through a
 * chained Editor. Each put returns the same Editor, so several writes can be batched into a single
 * apply, as onLogout does.
 */
package calvofen.com.sdk.core.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Key-value store behind CalvofenPreferences; writes go through an Editor and take effect on apply.
 */
public interface IPreferencesProvider {
    interface Editor {
        Editor putString(@NonNull String key, @Nullable String value);

        Editor putLong(@NonNull String key, long value);

        Editor putBoolean(@NonNull String key, boolean value);

        Editor putInt(@NonNull String key, int value);

        void apply();
    }

    Editor edit();

    String getString(@NonNull String key, @Nullable String defValue);

    boolean getBoolean(@NonNull String key, boolean defValue);

    int getInt(@NonNull String key, int defValue);

    long getLong(@NonNull String key, long defValue);

    /**
     * Lets callers tell a stored value from a default, as id() and getLastAddresssBookScan rely
     * on.
     */
    boolean contains(@NonNull String key);
}
