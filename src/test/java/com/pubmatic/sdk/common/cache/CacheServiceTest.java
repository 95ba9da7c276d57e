/*
 * Checks the CacheService singleton's per-type maps and ViewRegistry's int-keyed entries. getCache
 * returns the same live map for a given type name on every call, so a write through one reference
 * shows up through any later one. A different type name gets its own separate map.
 */
package com.pubmatic.sdk.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.pubmatic.sdk.common.view.ViewHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {

    @Test
    public void oneMapPerTypeKeepsItsEntries() {
        Map<String, Integer> bids = CacheService.getInstance().getCache("bids");
        bids.put("a", 1);
        assertSame(bids, CacheService.getInstance().getCache("bids"));
        // The explicit type argument only fixes the value type at this call; the map is the same
        // one filled above.
        assertEquals(Integer.valueOf(1), CacheService.getInstance().<Integer>getCache("bids").get("a"));
        Map<String, Integer> other = CacheService.getInstance().getCache("other");
        assertNotSame(bids, other);
        assertNull(other.get("a"));
        assertEquals(Integer.valueOf(1), bids.remove("a"));
        assertNull(CacheService.getInstance().getCache("bids").get("a"));
    }

    @Test
    public void viewRegistryPutsGetsReplacesAndRemoves() {
        ViewRegistry registry = new ViewRegistry();
        ViewHandler handler = new ViewHandler() { };
        ViewRegistry.ViewEntry first = new ViewRegistry.ViewEntry(new View(RuntimeEnvironment.getApplication()), handler);
        ViewRegistry.ViewEntry second = new ViewRegistry.ViewEntry(new View(RuntimeEnvironment.getApplication()), handler);
        registry.putEntry(1, first);
        assertSame(first, registry.getEntry(1));
        // A second putEntry on id 1 replaces the first entry, and removeEntry returns the
        // replacement; removing again gives null.
        registry.putEntry(1, second);
        assertSame(second, registry.removeEntry(1));
        assertNull(registry.getEntry(1));
        assertNull(registry.removeEntry(1));
    }
}
