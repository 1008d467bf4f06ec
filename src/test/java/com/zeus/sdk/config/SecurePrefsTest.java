package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {

    @Test
    public void secureStringRoundTripsAndIsNotStoredInClear() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(SecurePrefs.putSecureString(app, "login_token", "tok-4711-secret"));
        // The value readString gives for the key must not hold the clear token. The next check
        // shows that getSecureString restores it.
        assertFalse(SecurePrefs.readString(app, "login_token").contains("tok-4711"));
        assertEquals("tok-4711-secret", SecurePrefs.getSecureString(app, "login_token"));
    }
}
