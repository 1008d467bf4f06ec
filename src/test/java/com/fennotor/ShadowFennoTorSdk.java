package com.fennotor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The game's C++ side: records each native callback FennoTorSdk makes, e.g. "VideoCallBack(1,1)". */
@Implements(FennoTorSdk.class)
public class ShadowFennoTorSdk {
    /**
     * Static, so it keeps calls across tests and app instances until reset() is called.
     */
    private static final List<String> calls = new ArrayList<>();

    /**
     * Callbacks can come from SDK threads while the test thread reads, so every access is
     * synchronized.
     */
    private static synchronized void record(String call) {
        calls.add(call);
    }

    public static synchronized List<String> calls() {
        // Returns a copy, so callers can iterate while new callbacks are being recorded.
        return new ArrayList<>(calls);
    }

    public static synchronized void reset() {
        calls.clear();
    }

    @Implementation
    protected static void gotoMarketCallBack() {
        record("gotoMarketCallBack()");
    }

    @Implementation
    protected static void VideoCallBack(int i, int iS) {
        // The format "Name(a,b)", with no spaces, is matched exactly by the tests.
        record("VideoCallBack(" + i + "," + iS + ")");
    }

    @Implementation
    protected static void BuyCallBack(int i, int iS) {
        record("BuyCallBack(" + i + "," + iS + ")");
    }

    @Implementation
    protected static void DataCallback(String curPrice) {
        record("DataCallback(" + curPrice + ")");
    }

    @Implementation
    protected static void HasCallBack(int state, int adtype) {
        record("HasCallBack(" + state + "," + adtype + ")");
    }

    @Implementation
    protected static void isOpenCallBack(String ret, int userInfo) {
        record("isOpenCallBack(" + ret + "," + userInfo + ")");
    }
}
