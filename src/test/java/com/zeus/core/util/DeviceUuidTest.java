package com.zeus.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zeus.core.crypto.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceUuidTest {

    @Test
    public void sameIdAcrossCallsAndReadBackFromTheSavedFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field inMemory = DeviceUuid.class.getDeclaredField("uuid");
        inMemory.setAccessible(true);
        // Clearing the static cache makes the first call generate or load the id instead of
        // reusing one held in memory.
        inMemory.set(null, null);

        String id = DeviceUuid.getDeviceUuid(app);
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUuid.getDeviceUuid(app));
        String saved = FileUtils.readFile(app.getFilesDir() + "/zeus/UUID3");
        // The file holds the id encrypted with the secondary key, never in plain form.
        assertFalse(saved.contains(id));
        assertEquals(id, CryptoUtils.decryptSecondary(saved));

        // With memory cleared again, the id can only come from the file, which shows it was
        // persisted.
        inMemory.set(null, null);
        assertEquals(id, DeviceUuid.getDeviceUuid(app));
    }
}
