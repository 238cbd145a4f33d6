/** Stand-in for PersistentCookieJar's SetCookieCache (not served by any registry here): the in-memory set of cookies. */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Holds at most one cookie per name, domain and path: adding a cookie replaces the older one with
 * the same key. Not synchronized; the jar that owns it guards it.
 */
public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            // Removed first so the newest cookie also comes last in order.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    /**
     * The iterator supports remove(), which drops that cookie from the cache.
     */
    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    public void clear() {
        cookies.clear();
    }

    /**
     * A cookie's identity: the same name, domain and path means the same cookie.
     */
    public static String keyOf(Cookie cookie) {
        // The library's cookie identity also counts secure and hostOnly, so here two cookies
        // differing only in those replace each other.
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
