/*
 * Adapts an Android SharedPreferences store to IPreferencesProvider. Each read goes straight to
 * the store, and a missing key returns the caller's default. Each write goes through an Editor
 * that wraps one SharedPreferences.Editor. Those writes stay pending until that Editor's apply is
 * called, which hands them to SharedPreferences.Editor.apply: the changes reach memory at once and
 * disk asynchronously.
 */
package calvofen.com.sdk.core.preferences;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The default IPreferencesProvider: the application's SharedPreferences.
 */
public class SharedPreferencesCacheWrapper implements IPreferencesProvider {
    @NonNull
    private final SharedPreferences mPreferences;

    public SharedPreferencesCacheWrapper(@NonNull SharedPreferences preferences) {
        mPreferences = preferences;
    }

    @Override
    public Editor edit() {
        // Each call to edit opens a new platform editor, so puts made on separate Editors are
        // applied independently; keep one Editor for a batch of related changes.
        final SharedPreferences.Editor editor = mPreferences.edit();

        return new Editor() {
            @Override
            public Editor putString(@NonNull String key, @Nullable String value) {
                editor.putString(key, value);
                // Returning the same wrapper lets calls chain, e.g. edit().putString("a",
                // s).putInt("b", 1).apply() commits both values in one apply.
                return this;
            }

            @Override
            public Editor putLong(@NonNull String key, long value) {
                editor.putLong(key, value);
                return this;
            }

            @Override
            public Editor putBoolean(@NonNull String key, boolean value) {
                editor.putBoolean(key, value);
                return this;
            }

            @Override
            public Editor putInt(@NonNull String key, int value) {
                editor.putInt(key, value);
                return this;
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }

    @Override
    public String getString(@NonNull String key, @Nullable String defValue) {
        // The platform getters throw ClassCastException when the key holds a value of another
        // type, e.g. an int read through getString; the same holds for the getters below.
        return mPreferences.getString(key, defValue);
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(@NonNull String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    @Override
    public boolean contains(@NonNull String key) {
        return mPreferences.contains(key);
    }
}
