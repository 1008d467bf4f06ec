package com.zeus.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.crypto.CryptoUtils;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.ZeusBackend;

/** The entry list the SDK's start loads, and the HTTP layer under every back-end call. */
@RunWith(RobolectricTestRunner.class)
public class EntryLoaderTest extends GameHarness {
    // the served list names the stand-in by address, the zeus_entry asset by host name
    private static final String SERVED = "http://127.0.0.1:" + System.getProperty("zeus.backend.port", "18765");

    @Test
    public void startLoadsAndCachesEntryListAssetFillsGaps() throws Exception {
        // The SDK's start fetches the list asynchronously, and it is only in the cache once the
        // fetch is done.
        awaitEntryList();
        // The cache holds the list encrypted with the primary key, so it is decrypted before
        // searching.
        assertTrue(CryptoUtils.decryptPrimary(ZeusCache.getInstance().getString("core_entry_data"))
                .contains(SERVED + "/yunsdk/client/user/login"));
        assertEquals(SERVED + "/yunsdk/client/user/login", EntryLoader.getEntryUrl("user_login"));
        // This key is not in the served list, so the answer comes from the asset, which names the
        // host as localhost.
        assertEquals("http://localhost:18765/yunsdk/upload/pay/event", EntryLoader.getEntryUrl("upload_pay_event"));
        // next start: the list in memory is dropped, the cached one answers until the server does
        EntryLoader.initialize(RuntimeEnvironment.getApplication());
        // The cached list still carries the served address, so the answer uses SERVED and not the
        // asset's host.
        assertEquals(SERVED + "/yunsdk/ad/config", EntryLoader.getEntryUrl("load_ad_config"));
    }

    @Test
    public void etagOfAnswerIsSentNextTime() throws Exception {
        awaitEntryList();
        Answer first = new Answer();
        Answer next = new Answer();
        // The first load receives the list and its ETag.
        ZeusApi.loadZeusEntry(first);
        assertEquals("ok ", first.await().substring(0, 3));
        // The second load sends that ETag back. The 304 reply reaches onFailed with 304 as its
        // code.
        ZeusApi.loadZeusEntry(next);
        assertEquals("304", next.await().substring(0, 3));
    }

    @Test
    public void gzipBodyIsSentAndRead() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        Answer answer = new Answer();
        // The gzip header makes the body go out compressed. The server records it decoded, one
        // entry per request.
        EntryLoader.fetchEntryPost(EntryLoader.getEntryUrl("upload_pay_log"), "{\"orderId\":\"Z7\"}", headers, answer);
        assertEquals("ok {\"success\":true}", answer.await());
        assertEquals("[{\"orderId\":\"Z7\"}]", ZeusBackend.get().received("upload_pay_log").toString());
    }

    private static void awaitEntryList() throws InterruptedException {
        await("entry list", () -> !ZeusCache.getInstance().getString("core_entry_data").isEmpty());
    }

    /**
     * The callback writes text exactly once, so await can poll it for non-null.
     */
    private static class Answer implements RequestCallback {
        String text;

        @Override
        public void onSuccess(Object data) {
            text = "ok " + data;
        }

        @Override
        public void onFailed(int code, String msg) {
            text = code + " " + msg;
        }

        String await() throws InterruptedException {
            GameHarness.await("answer", () -> text != null);
            return text;
        }
    }
}
