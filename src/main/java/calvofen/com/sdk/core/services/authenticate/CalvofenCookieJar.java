/*
 * Keeps cookies in memory, keyed by URL host, for OkHttp clients. saveFromResponse merges a
 * response's cookies into that host's list, replacing older cookies of the same name.
 * loadForRequest returns the stored cookies that match the request URL and have not expired. Both
 * methods are synchronized on the jar, so one jar can serve concurrent calls. Nothing is
 * persisted, so the cookies are lost with the instance.
 */
package calvofen.com.sdk.core.services.authenticate;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets, per host, for the SDK's clients.
 */
public class CalvofenCookieJar implements CookieJar {
    /**
     * Keyed by host alone, so different ports and schemes of one host share a list; Cookie.matches
     * still filters by domain, path and secure flag at load.
     */
    private final Map<String, List<Cookie>> mCookies = new HashMap<>();

    /**
     * @param serverUrl the server the SDK's clients call; cookies are kept per host, for any
     */
    public CalvofenCookieJar(@NonNull String serverUrl) {
    }

    @Override
    public synchronized void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        List<Cookie> known = mCookies.get(url.host());
        if (null != known) {
            for (Cookie cookie : known) {
                // Replacement goes by name alone: a stored "sid" is dropped when the response sets
                // any "sid", even for another path. For example, stored [sid, lang] plus new [sid]
                // yield [lang, sid].
                if (!sameName(cookie, cookies)) kept.add(cookie);
            }
        }
        kept.addAll(cookies);
        mCookies.put(url.host(), kept);
    }

    @NonNull
    @Override
    public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> known = mCookies.get(url.host());
        if (null != known) {
            for (Cookie cookie : known) {
                // Expired cookies are skipped here but stay stored unless a later save replaces
                // them by name.
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }

    /**
     * @return the cookies kept for the server of that URL
     */
    @NonNull
    public List<Cookie> getCookies(@NonNull String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable URL yields an empty list rather than null.
        if (null == httpUrl) return new ArrayList<>();
        return loadForRequest(httpUrl);
    }

    private static boolean sameName(@NonNull Cookie cookie, @NonNull List<Cookie> cookies) {
        for (Cookie other : cookies) {
            if (other.name().equals(cookie.name())) return true;
        }
        return false;
    }
}
