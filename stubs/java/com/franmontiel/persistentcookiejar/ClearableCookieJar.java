/** Stand-in for PersistentCookieJar's ClearableCookieJar (not served by any registry here): an OkHttp cookie jar that can be emptied. */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A cookie jar whose cookies can all be dropped at once, e.g. when the session ends.
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * Removes every cookie, the stored ones too.
     */
    void clear();
}
