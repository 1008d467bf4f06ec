package com.zeus.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeusCacheTest {

    @Test
    public void encryptedValueRoundTripsAndIsNotStoredInClear() {
        ZeusCache cache = ZeusCache.getInstance();
        // The encrypted value is stored under the same key that getString reads raw, so the raw
        // text must not show the field name.
        cache.saveStringEncryption("user_portrait", "{\"payAmount\":600}");
        assertFalse(cache.getString("user_portrait").contains("payAmount"));
        assertEquals("{\"payAmount\":600}", cache.getStringEncryption("user_portrait"));
    }
}
