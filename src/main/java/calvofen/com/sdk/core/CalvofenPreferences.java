/*
 * Keeps account, session and app settings in a private SharedPreferences file named "main" and
 * keeps the device's ANDROID_ID in a static field, all reached through static methods. init must
 * run first, since it opens the store, reads the device identifier and records the manifest URL
 * and version code. Before init, guarded getters return null, false, -1 or 0 and guarded setters
 * do nothing. A user counts as logged in only while a non-empty cookie is stored. Every write goes
 * through apply(), so the new value is readable at once while the disk write happens in the
 * background.
 */
package calvofen.com.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.calvofen.kernel.R;

import java.util.Date;

public class CalvofenPreferences {

    private static final String TAG = CalvofenPreferences.class.getSimpleName();

    /**
     * Only static members, so a private constructor blocks instances.
     */
    private CalvofenPreferences() {
    }

    public static final String ID = "id";
    /**
     * Null until init runs; every accessor shares this single store, and the null checks decide
     * whether a default comes back instead.
     */
    private static SharedPreferences preferences;
    /**
     * Set from ANDROID_ID in init and null before it.
     */
    private static String deviceIdentifier;

    /* Account & Keys */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String UPLOAD_TOKEN = "upload_token";
    public static final String LOGIN = "login";
    public static final String COOKIE = "cookie";
    public static final String PASSWORD = "password";
    public static final String MINIMAL_VERSION = "minimal_version";
    public static final String APP_VERSION = "app_version";
    public static final String REFERRAL_ENABLED = "referral_enabled";
    public static final String REFERRAL_URL = "referral_url";
    public static final String REFERRAL_IMAGE_URL = "referral_image_url";
    public static final String FACEBOOK_ENABLED = "facebook_enabled";
    public static final String FACEBOOK_CONNECTED = "facebook_connected";
    public static final String AUTOLOGIN = "autologin";
    public static final String PREMIUM = "premium";
    public static final String GOOGLE_CONNECTED = "google_connected";
    /**
     * Holds epoch milliseconds written by setLastAddressBookImport.
     */
    public static final String ADDRESS_BOOK_SYNCED = "adress_book_synced";
    public static final String DEFAULT_ACTIVITY = "default_activity";
    public static final String MANIFEST_URL = "manifest_url";
    public static final String CONFERENCE_TIMEOUT = "conference_timeout";
    /**
     * Read as an int by delayMs, which returns -1 when the key is absent.
     */
    public static final String DELAY_ESTIMATION = "delay_estimation_new";

    /**
     * Init {@link #preferences}, retrieve the device identifier from the
     * {@link Settings.Secure#ANDROID_ID} and store the manifest url and app version.
     *
     * @param context a valid context to retrieve stored preferences
     */
    public static void init(Context context) {
        // Calling init again binds the same file, so stored values survive.
        preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);

        deviceIdentifier = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Stays 0 if the package lookup fails, so APP_VERSION is then stored as 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error accessing application version number", e);
        }

        SharedPreferences.Editor edit = preferences.edit();
        // Overwritten on each init from the string resource, so the resource value replaces any
        // earlier stored URL.
        edit.putString(MANIFEST_URL, context.getString(R.string.manifestUrl));
        edit.putInt(APP_VERSION, versionCode);
        edit.apply();
    }

    public static String id() {
        // The contains check returns null for a never-set id, but after onLogout the key holds "",
        // so this returns "" instead.
        if (null != preferences && preferences.contains(ID))
            return preferences.getString(ID, null);
        return null;
    }

    public static boolean isLoggedIn() {
        if (preferences != null) {
            String cookie = preferences.getString(COOKIE, null);
            // An empty string counts as logged out, which is how onLogout ends a session without
            // removing the key.
            return cookie != null && cookie.length() > 0;
        }

        return false;
    }

    public static void setId(String id) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(ID, id);
            edit.apply();
        }
    }

    public static String login() {
        return (preferences == null) ? null : preferences.getString(LOGIN, null);
    }

    public static String password() {
        return (preferences == null) ? null : preferences.getString(PASSWORD, null);
    }

    public static String token() {
        return (preferences == null) ? null : preferences.getString(ACCESS_TOKEN, null);
    }

    public static long conferenceTimeout() {
        // -1 stands for both an unset timeout and an uninitialised store.
        return (preferences == null) ? -1 : preferences.getLong(CONFERENCE_TIMEOUT, -1);
    }

    public static String uploadToken() {
        return (preferences == null) ? null : preferences.getString(UPLOAD_TOKEN, null);
    }

    public static String deviceIdentifier() {
        return (deviceIdentifier == null) ? null : deviceIdentifier;
    }

    public static boolean isFacebookConnected() {
        return (null == preferences) ? false : preferences.getBoolean(FACEBOOK_CONNECTED, false);
    }

    public static boolean isGoogleConnected() {
        return (null == preferences) ? false : preferences.getBoolean(GOOGLE_CONNECTED, false);
    }

    /**
     * Returns 0 before init but -1 when the store exists without the key, so callers can tell the
     * two cases apart.
     */
    public static int delayMs() {
        if (null == preferences)
            return 0;

        return preferences.getInt(DELAY_ESTIMATION, -1);
    }

    public static boolean getAutoLogin() {
        // Has no null guard, so init must have run first.
        return preferences.getBoolean(AUTOLOGIN, false);
    }

    public static void setAutoLogin(boolean autologin) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(AUTOLOGIN, autologin);
            edit.apply();
        }
    }

    public static void setLogin(String login) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(LOGIN, login);
            edit.apply();
        }
    }

    public static void setConferenceTimeout(long conferenceTimeout) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(CONFERENCE_TIMEOUT, conferenceTimeout);
            edit.apply();
        }
    }

    public static void setPassword(String password) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(PASSWORD, password);
            edit.apply();
        }
    }

    /**
     * Blanks credentials with "" and false rather than removing keys. Afterwards login() returns
     * "" rather than null and isLoggedIn is false. PREMIUM, AUTOLOGIN, DEFAULT_ACTIVITY and the
     * address-book date stay as they were.
     */
    public static void onLogout() {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(LOGIN, "");
            edit.putString(PASSWORD, "");
            edit.putString(ACCESS_TOKEN, "");
            edit.putString(UPLOAD_TOKEN, "");
            edit.putString(COOKIE, "");
            edit.putString(ID, "");
            edit.putBoolean(FACEBOOK_CONNECTED, false);
            edit.putBoolean(GOOGLE_CONNECTED, false);
            edit.apply();
        }
    }

    /**
     * Has no null guard, so init must have run, and it returns null only if the cookie key was
     * never written.
     */
    public static String getLoginCookie() {
        return preferences.getString(COOKIE, null);
    }

    /**
     * Also requires init; the cookie stored here is what isLoggedIn tests, so an empty string logs
     * the user out.
     */
    public static void saveLoginCookie(String loginCookie) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(COOKIE, loginCookie);
        edit.apply();
    }

    /**
     * Reads the same key as uploadToken and gives the same result.
     */
    public static String getUploadToken() {
        return (null != preferences) ? preferences.getString(UPLOAD_TOKEN, null) : null;
    }

    public static boolean isPremium() {
        return (null != preferences) ? preferences.getBoolean(PREMIUM, false) : false;
    }

    public static void setIsPremium(boolean isPremium) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(PREMIUM, isPremium);
            edit.apply();
        }
    }

    public static void setUploadToken(String uploadToken) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(UPLOAD_TOKEN, uploadToken);
            edit.apply();
        }
    }

    public static void setLastAddressBookImport(Date date) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            // The date must be non-null and is stored as epoch milliseconds. For example, new
            // Date(1000) stores 1000.
            edit.putLong(ADDRESS_BOOK_SYNCED, date.getTime());
            edit.apply();
        }
    }

    public static Date getLastAddresssBookScan() {
        // Because of the contains check, the current-time fallback in the next line only applies
        // if the key disappears between the two calls, so a stored 1000 comes back as new
        // Date(1000) and a missing key gives null.
        if (null != preferences && preferences.contains(ADDRESS_BOOK_SYNCED))
            return new Date(preferences.getLong(ADDRESS_BOOK_SYNCED, new Date().getTime()));
        return null;
    }

    public static void setDefaultActivity(String pathActivity) {
        if (null != preferences) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(DEFAULT_ACTIVITY, pathActivity);
            edit.apply();
        }
    }

    public static String getDefaultActivity() {
        // Has no null guard, so init must have run; it returns null until setDefaultActivity
        // stores a path.
        return preferences.getString(DEFAULT_ACTIVITY, null);
    }
}
