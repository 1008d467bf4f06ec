package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennotor.ShadowFennoTorSdk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ZeusBackend;

/**
 * Base of the tests that run the game: the back-end stand-in answers (it must run before Robolectric
 * creates the Application, which starts the SDK), the IP-location calls go to it as a proxy, and
 * the game's C++ side (ShadowFennoTorSdk) starts each test with no calls.
 */
public abstract class GameHarness {

    @BeforeClass
    public static void backEnd() throws Exception {
        ZeusBackend.start();
        // Plain-http requests to any host, the IP-location services included, go to localhost as
        // absolute-URI proxy requests, which ZeusBackend routes by host and path. These properties
        // do not cover https.
        System.setProperty("http.proxyHost", "localhost");
        // This must be the port ZeusBackend.start binds. It reads the same property with the same
        // default.
        System.setProperty("http.proxyPort", System.getProperty("zeus.backend.port", "18765"));
    }

    @Before
    public void clearGameCalls() {
        ShadowFennoTorSdk.reset();
    }

    /** The game's activity, created, started and resumed. */
    protected static AppActivity launchGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lets the back end answer in real time and the main looper's clock move on by {@code ms}. */
    protected static void run(long ms) throws InterruptedException {
        // The 20 ms of real time lets the back end's thread answer before the main looper's clock
        // is moved on.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until {@code done} holds, failing after 10 s of real time. */
    protected static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        // The condition is checked once more, so one that came true during the last step still
        // passes.
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }
}
