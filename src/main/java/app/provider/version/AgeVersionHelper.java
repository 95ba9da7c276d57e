/*
 * Returns the same fixed version string for every provider; the argument is never read, so null is
 * accepted.
 */
package app.provider.version;

import com.common.route.age.AgeProvider;

/**
 * The version of the age gate a provider implements.
 */
public class AgeVersionHelper {
    private static final String AGE_VERSION = "1.0";

    public static String getVersion(AgeProvider provider) {
        return AGE_VERSION;
    }
}
