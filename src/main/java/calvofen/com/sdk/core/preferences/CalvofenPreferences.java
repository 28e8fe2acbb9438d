/*
 * Holds all SDK settings and user session data as static accessors over a swappable
 * IPreferencesProvider. init must run first. It stores the environment holder, reads the device
 * ANDROID_ID and wraps the private "main" SharedPreferences file. It then calls
 * setCustomPreferencesProvider, which records the manifest URL and app version code. Most getters
 * return a default (null, false, -1) while no provider is set. getAutoLogin, getLoginCookie and
 * saveLoginCookie dereference the provider directly, so they need init to have run. The account
 * type is kept both in memory and in storage as an enum name, and read back through
 * AccountType.fromName.
 */
package calvofen.com.sdk.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Date;

import calvofen.com.sdk.json.UserInfo;
import calvofen.com.sdk.utils.AbstractCalvofenEnvironmentHolder;

/**
 * Serves as a wrapper around SharedPreferences. Centralizes get and set operations.
 */
public class CalvofenPreferences {

    /**
     * Only static members exist, so instances are never needed.
     */
    private CalvofenPreferences() {
    }

    /**
     * The tag identifier used by for log purposes (default in the Log class)
     */
    private static final String TAG = CalvofenPreferences.class.getSimpleName();

    /**
     * The key for the preferences of the account type
     */
    private static final String ACCOUNT_TYPE = "acct_type";

    /**
     * The key for the preferenes for the id
     */
    private static final String ID = "id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String UPLOAD_TOKEN = "upload_token";
    private static final String LOGIN = "login";
    private static final String COOKIE = "cookie";
    private static final String PASSWORD = "password";
    private static final String MINIMAL_VERSION = "minimal_version";
    private static final String APP_VERSION = "app_version";
    private static final String REFERRAL_ENABLED = "referral_enabled";
    private static final String REFERRAL_URL = "referral_url";
    private static final String REFERRAL_IMAGE_URL = "referral_image_url";
    private static final String FACEBOOK_ENABLED = "facebook_enabled";
    private static final String FACEBOOK_CONNECTED = "facebook_connected";
    private static final String AUTOLOGIN = "autologin";
    private static final String PREMIUM = "premium";
    private static final String GOOGLE_CONNECTED = "google_connected";
    private static final String ADDRESS_BOOK_SYNCED = "adress_book_synced";

    /**
     * The key for the default activity
     */
    private static final String DEFAULT_ACTIVITY = "default_activity";
    private static final String DEFAULT_VIDEO_ON = "default_video_on";
    private static final String DEFAULT_BUILT_IN_SPEAKER_ON = "default_built_in_speaker_on";
    private static final String MANIFEST_URL = "manifest_url";
    private static final String CONFERENCE_TIMEOUT = "conference_timeout";
    private static final String DELAY_ESTIMATION = "delay_estimation_new";

    private static final String SDK_EXTERNAL_ID = "SDK_INTERNAL_ID";
    private static final String SDK_EXTERNAL_NAME = "SDK_EXTERNAL_NAME";
    private static final String SDK_EXTERNAL_AVATARURL = "SDK_EXTERNAL_AVATARURL";

    /**
     * The current preferences provider. It can be replaced through setCustomPreferencesProvider
     */
    private static IPreferencesProvider preferences;
    /**
     * Filled only by init from Settings.Secure.ANDROID_ID and null before that; it is not stored
     * in the provider.
     */
    private static String deviceIdentifier;

    /**
     * Overrides the default properties of a key value store for SharedPreferences.
     * This might be use to save in another directory, save in another file, support other key stores.
     *
     * @param preferences the new preferences editor handling this class
     */
    public static void setCustomPreferencesProvider(@NonNull Context context, @NonNull IPreferencesProvider preferences) {
        // Stays 0 when the package lookup fails, and 0 is then written as the app version.
        int version = 0;

        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error accessing application version number", e);
        }

        // Reads sEnvironmentHolder below, so calling this before init has set the holder would
        // fail on a null holder.
        CalvofenPreferences.preferences = preferences;

        //store the manifest url and the application version
        CalvofenPreferences.preferences.edit()
                .putString(MANIFEST_URL, sEnvironmentHolder.getManifestUrl())
                .putInt(APP_VERSION, version)
                .apply();
    }

    /**
     * Sets the holder before installing the provider, because setCustomPreferencesProvider needs
     * it to write the manifest URL.
     */
    public static void init(@NonNull Context context, AbstractCalvofenEnvironmentHolder environmentHolder) {
        sEnvironmentHolder = environmentHolder;

        SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
        deviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        setCustomPreferencesProvider(context, new SharedPreferencesCacheWrapper(sharedPreferences));
    }

    /**
     * Gives the user id (not the same as the conference id)
     *
     * @return the user id of the connected user
     */
    public static String id() {
        // The contains check keeps null for a never-set id; after onLogout the key exists with "",
        // so this returns "" instead.
        if (null != preferences && preferences.contains(ID)) {
            return preferences.getString(ID, null);
        }

        return null;
    }

    /**
     * Gives the current account type for the application
     *
     * @return the account type of the connected user
     */
    @NonNull
    public static AccountType accountType() {
        // A stored name maps back through fromName, so an unknown string also yields SDK.
        if (null != preferences && preferences.contains(ACCOUNT_TYPE)) {
            Log.d(TAG, "accountType: " + preferences.getString(ACCOUNT_TYPE, null));
            return AccountType.fromName(preferences.getString(ACCOUNT_TYPE, null));
        }

        return AccountType.SDK;
    }

    /**
     * Helper that indicates if the user is connected on the REST API or not
     *
     * @return true is the user is connected, else false
     */
    public static boolean isLoggedIn() {
        Log.d(TAG, "isLoggedIn " + accountType());
        if (null != preferences) {
            String cookie = preferences.getString(COOKIE, null);
            // All three must hold: a non-empty cookie, a non-empty login and a CONNECTED account
            // type. After onLogout the cookie and login are "", so this is false even though the
            // account type is left untouched.
            return null != cookie &&
                    0 != cookie.length() &&
                    (hasLogin()
                            && AccountType.CONNECTED.equals(accountType()));
        }

        return false;
    }

    public static boolean isDefaultVideoOn() {
        return null != preferences && preferences.getBoolean(DEFAULT_VIDEO_ON, false);
    }

    public static boolean isDefaultBuiltinSpeakerOn() {
        return null != preferences && preferences.getBoolean(DEFAULT_BUILT_IN_SPEAKER_ON, false);
    }

    public static void setDefaultVideoOn(boolean defaultVideoOn) {
        if (null != preferences)
            preferences.edit().putBoolean(DEFAULT_VIDEO_ON, defaultVideoOn).apply();
    }

    public static void setDefaultBuiltInSpeakerOn(boolean defaultBuiltInSpeakerOn) {
        if (null != preferences)
            preferences.edit().putBoolean(DEFAULT_BUILT_IN_SPEAKER_ON, defaultBuiltInSpeakerOn).apply();
    }

    /**
     * Defines the id for the current user
     *
     * @param id the current id
     */
    public static void setId(String id) {
        // Uses the in-memory account type, which starts as SDK after each process start until
        // setCurrentAccountType is called, whatever type is stored.
        setId(id, sCurrentAccountType);
    }

    /**
     * Defines the id for the current user
     *
     * @param id          the current id
     * @param accountType the account type
     */
    public static void setId(String id, AccountType accountType) {
        // Id and account type go in one apply, so they are written together.
        if (null != preferences) {
            preferences
                    .edit()
                    .putString(ID, id)
                    .putString(ACCOUNT_TYPE, accountType.name())
                    .apply();
        }
    }

    /**
     * @return the current user login
     */
    public static String login() {
        if (null == preferences) return null;

        return preferences.getString(LOGIN, null);
    }

    /**
     * Treats the "" written by onLogout the same as a missing login.
     */
    private static boolean hasLogin() {
        String login = login();

        return null != login && login.length() > 0;
    }

    /**
     * @return the current user password
     */
    public static String password() {
        if (null == preferences) return null;
        return preferences.getString(PASSWORD, null);
    }

    /**
     * @return the current application access token
     */
    public static String token() {
        if (null == preferences) return null;
        return preferences.getString(ACCESS_TOKEN, null);
    }

    public static long conferenceTimeout() {
        // -1 stands for both no provider and no stored timeout.
        if (null == preferences) return -1;
        return preferences.getLong(CalvofenPreferences.CONFERENCE_TIMEOUT, -1);
    }

    /**
     * @return the current upload token
     */
    public static String uploadToken() {
        if (null == preferences) return null;
        return preferences.getString(UPLOAD_TOKEN, null);
    }

    /**
     * @return the current device id
     */
    public static String deviceIdentifier() {
        if (null == deviceIdentifier) return null;
        return deviceIdentifier;
    }

    public static boolean isFacebookConnected() {
        if (null == preferences) return false;
        return preferences.getBoolean(FACEBOOK_CONNECTED, false);
    }

    public static boolean isGoogleConnected() {
        if (null == preferences) return false;
        return preferences.getBoolean(GOOGLE_CONNECTED, false);
    }

    public static int delayMs() {
        if (null == preferences) return 0;
        // No provider gives 0, while a provider without the key gives -1, so callers can see
        // either value for an unset delay.
        return preferences.getInt(DELAY_ESTIMATION, -1);
    }

    public static boolean getAutoLogin() {
        // Assumes init has run; no null check on the provider here.
        return preferences.getBoolean(AUTOLOGIN, false);
    }

    public static void setAutoLogin(boolean value) {
        if (null != preferences) preferences.edit().putBoolean(AUTOLOGIN, value).apply();
    }

    public static void setLogin(String login) {
        if (null != preferences) preferences.edit().putString(CalvofenPreferences.LOGIN, login).apply();
    }

    public static void setConferenceTimeout(long timeout) {
        if (null != preferences)
            preferences.edit().putLong(CalvofenPreferences.CONFERENCE_TIMEOUT, timeout).apply();
    }

    public static void setPassword(String password) {
        if (null != preferences)
            preferences.edit().putString(CalvofenPreferences.PASSWORD, password).apply();
    }

    /**
     * Cleans up the user related preferences
     */
    public static void onLogout() {
        // Keys are overwritten with "" or false rather than removed, since the Editor has no
        // remove. Account type, premium, default settings and the external SDK user info survive
        // logout.
        Log.d(TAG, "onLogout");
        if (null != preferences) {
            IPreferencesProvider.Editor editor = preferences.edit();
            editor
                    .putString(LOGIN, "")
                    .putString(PASSWORD, "")
                    .putString(ACCESS_TOKEN, "")
                    .putString(UPLOAD_TOKEN, "")
                    .putString(COOKIE, "")
                    .putString(ID, "")
                    .putBoolean(FACEBOOK_CONNECTED, false)
                    .putBoolean(GOOGLE_CONNECTED, false)
                    .apply();
        }
    }

    public static String getLoginCookie() {
        // Like saveLoginCookie, this requires a provider; isLoggedIn is the null-checked way to
        // inspect the cookie.
        return preferences.getString(COOKIE, null);
    }

    public static void saveLoginCookie(String cookie) {
        Log.d(TAG, "saveLoginCookie");
        preferences.edit().putString(COOKIE, cookie).apply();
    }

    /**
     * Same lookup as uploadToken().
     */
    public static String getUploadToken() {
        if (null != preferences) {
            return preferences.getString(UPLOAD_TOKEN, null);
        }
        return null;
    }

    public static boolean isPremium() {
        if (null != preferences) {
            return preferences.getBoolean(PREMIUM, false);
        }
        return false;
    }

    public static void setIsPremium(boolean isPremium) {
        if (null != preferences) {
            preferences.edit().putBoolean(PREMIUM, isPremium).apply();
        }
    }

    public static void setUploadToken(String uploadToken) {
        if (null != preferences) {
            preferences.edit().putString(UPLOAD_TOKEN, uploadToken).apply();
        }
    }

    public static void setLastAddressBookImport(Date date) {
        if (null != preferences) {
            // Stored as epoch milliseconds; a null date throws before anything is written.
            preferences.edit().putLong(ADDRESS_BOOK_SYNCED, date.getTime()).apply();
        }
    }

    public static Date getLastAddresssBookScan() {
        if (null != preferences && preferences.contains(ADDRESS_BOOK_SYNCED)) {
            // The current-time default only matters if the key disappears between contains and
            // getLong.
            return new Date(preferences.getLong(ADDRESS_BOOK_SYNCED, new Date().getTime()));
        }
        return null;
    }

    /**
     * Allow to set the default activity handled by the SDK
     * @param pathActivity the path of the Activity class
     */
    @Deprecated
    public static void setDefaultActivity(String pathActivity) {
        if (null != preferences) preferences.edit().putString(DEFAULT_ACTIVITY, pathActivity).apply();
    }

    /**
     * The default activity saved by {@link CalvofenPreferences#setDefaultActivity(String)}
     *
     * @return the path corresponding to the Activity, or null
     */
    public static String getDefaultActivity() {
        if (null != preferences) return preferences.getString(DEFAULT_ACTIVITY, null);

        return null;
    }

    /**
     * In-memory copy used by setId(String); it is not loaded from storage, so its value reflects
     * only setCurrentAccountType calls in this process.
     */
    private static AccountType sCurrentAccountType = AccountType.SDK;

    /**
     * Updates the new Account type in the system
     *
     * @param accountType the new account type
     */
    public static void setCurrentAccountType(@NonNull AccountType accountType) {
        Log.d(TAG, "setCurrentAccountType: "+accountType+" "+accountType.name());
        sCurrentAccountType = accountType;
        // Updates memory unconditionally, but storage only when a provider exists.
        if (null != preferences) preferences.edit().putString(ACCOUNT_TYPE, accountType.name()).apply();
    }

    @Nullable
    public static UserInfo getSavedUserInfo() {
        String externalId = CalvofenPreferences.getSdkExternalId();
        String avatarUrl = CalvofenPreferences.getSdkExternalAvatarurl();
        String name = CalvofenPreferences.getSdkExternalName();

        // Presence depends only on the external id; name and avatar URL may come back null.
        if (null != externalId) {
            return new UserInfo(name, externalId, avatarUrl);
        }

        return null;
    }

    public static String getSdkExternalId() {
        if (null != preferences) {
            return preferences.getString(SDK_EXTERNAL_ID, null);
        }
        return null;
    }

    public static String getSdkExternalName() {
        if (null != preferences) {
            return preferences.getString(SDK_EXTERNAL_NAME, null);
        }
        return null;
    }

    public static String getSdkExternalAvatarurl() {
        if (null != preferences) {
            return preferences.getString(SDK_EXTERNAL_AVATARURL, null);
        }
        return null;
    }

    public static void setExternalName(String name) {
        if (null != preferences) preferences.edit().putString(SDK_EXTERNAL_NAME, name).apply();
    }

    public static void setExternalId(String externalId) {
        if (null != preferences) preferences.edit().putString(SDK_EXTERNAL_ID, externalId).apply();
    }

    public static void setExternalAvatarUrl(String avatarUrl) {
        if (null != preferences) preferences.edit().putString(SDK_EXTERNAL_AVATARURL, avatarUrl).apply();
    }

    public static void setExternalUserInfo(@Nullable UserInfo userInfo) {
        // A null argument leaves the stored values unchanged. Otherwise each field is written with
        // its own apply, and null fields overwrite the stored values.
        if (null == userInfo) return;

        setExternalId(userInfo.getExternalId());
        setExternalAvatarUrl(userInfo.getAvatarUrl());
        setExternalName(userInfo.getName());
    }

    /**
     * Assigned only by init; setCustomPreferencesProvider reads it.
     */
    private static AbstractCalvofenEnvironmentHolder sEnvironmentHolder;

    public enum AccountType {
        SDK,
        GUEST,
        CONNECTED;

        /**
         * Matching is exact and case-sensitive: null, "connected" or any other string falls back
         * to SDK.
         */
        static AccountType fromName(String name) {
            if (null == name) return SDK;
            switch (name) {
                case "CONNECTED":
                    return CONNECTED;
                case "GUEST":
                    return GUEST;
                default:
                    return SDK;
            }
        }
    }
}
