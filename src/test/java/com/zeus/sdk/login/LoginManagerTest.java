package com.zeus.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.devinfo.DeviceInfoReporter;
import com.zeus.core.location.LocationReporter;
import com.zeus.core.portrait.PortraitStatus;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.core.util.DigestUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.account.LoginApi;
import com.zeus.sdk.login.order.OrderResult;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import standin.ZeusBackend;

/** Issue 6: the start's login and session data, third-party login, re-login when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends GameHarness {

    private Application app;
    private final ZeusBackend backend = ZeusBackend.get();

    /** The start (fresh Application, fresh prefs) has signed in and its session data has arrived. */
    @Before
    public void started() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from the finished start: a token plus the cached portrait, location
        // and device-info digest, within 10 s.
        await("start login and portrait", () -> !TextUtils.isEmpty(LoginApi.getToken(app))
                && !TextUtils.isEmpty(ZeusCache.getInstance().getString("core_user_portrait_info"))
                && !TextUtils.isEmpty(ZeusCache.getInstance().getString("core_location_info"))
                && !TextUtils.isEmpty(ZeusCache.getInstance().getString("core_device_info_md5")));
    }

    @Test
    public void startLogsInAndSendsSessionDataWithToken() throws Exception {
        assertTrue(LoginManager.isLoggedIn());
        // the portrait entry refuses a request without a valid token header: it was answered and cached
        assertTrue(ZeusCache.getInstance().getStringEncryption("core_user_portrait_info").contains("payAmount"));
        String location = ZeusCache.getInstance().getString("core_location_info");
        assertTrue(location, location.contains("深圳市"));
        // The back end keeps the location upload already decoded, so it can be compared with the
        // cached text as it is.
        await("location upload", () -> backend.received("upload_location_info2").contains(location));
        String deviceMd5 = ZeusCache.getInstance().getString("core_device_info_md5");
        // The cache keeps the MD5 of the device-info body. A received body with that digest shows
        // this exact body was sent.
        await("device info upload", () -> backend.received("upload_device_info").stream()
                .anyMatch(body -> deviceMd5.equals(DigestUtils.md5(body))));

        // Reporting again with unchanged info must not upload. The count stays the same across 500
        // ms of real time and one looper pass.
        int uploads = backend.received("upload_device_info").size();
        DeviceInfoReporter.report();
        Thread.sleep(500);
        run(0);
        assertEquals("unchanged device info is not sent again", uploads, backend.received("upload_device_info").size());
    }

    @Test
    public void locationFallsBackToQqWhenAmapFails() throws Exception {
        int qq = backend.received("qq_ip").size();
        String before = ZeusCache.getInstance().getString("core_location_info");
        // failNext is one-shot, so only this refresh's amap request gets the 500.
        backend.failNext("amap_ip", 500);
        LocationReporter.refresh();
        // Both are needed: a new QQ request, and cached text that differs from the text cached
        // before the failure.
        await("QQ location", () -> backend.received("qq_ip").size() > qq
                && !before.equals(ZeusCache.getInstance().getString("core_location_info")));
        assertTrue(ZeusCache.getInstance().getString("core_location_info").contains("440300"));
    }

    @Test
    public void thirdPartyLoginGivesTokenAndUserPortrait() throws Exception {
        List<AresToken> tokens = login("white_open_id");
        await("white login", () -> tokens.size() == 1);
        // Users the back end creates get ids from 100001 upward, so 200001 is a user listed in
        // users.json.
        assertEquals(200001, tokens.get(0).getUserID());
        // The token handed to the game is the one LoginApi stored.
        assertEquals(LoginApi.getToken(app), tokens.get(0).getToken());
        await("whitelist portrait", () -> UserPortraitManager.getPortraitStatus() == PortraitStatus.WHITELIST);
        // The amount comes from the portrait answer, which gives the user's payAmount.
        assertEquals(600, UserPortraitManager.getPayAmount());

        // A second login switches user, and the portrait status must follow.
        login("black_open_id");
        await("blacklist portrait", () -> UserPortraitManager.getPortraitStatus() == PortraitStatus.BLACKLIST);
    }

    @Test
    public void refusedLoginLogsOutAndNetworkReturnLogsInAgain() throws Exception {
        List<AresToken> refused = login("banned_open_id");
        await("refusal", () -> !refused.isEmpty());
        // onFailed adds null, so a null first entry means the login was refused.
        assertNull(refused.get(0));
        assertFalse(LoginManager.isLoggedIn());

        // Going offline and back sends the connectivity broadcast twice. Only the return may cause
        // exactly one more user_login, marked loginType=auto.
        int logins = backend.received("user_login").size();
        // setNetwork returns the network active before, the online one, which is used to restore
        // it.
        NetworkInfo online = setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        run(0);
        setNetwork(online);
        await("login again", LoginManager::isLoggedIn);
        // The first new checksum sits at index logins.
        List<String> checksums = backend.received("user_login");
        assertEquals(logins + 1, checksums.size());
        assertTrue(checksums.get(logins).contains("loginType=auto"));
    }

    @Test
    public void redeemCodeRefusedOfflineGoesThroughOnceNetworkReturns() throws Exception {
        NetworkInfo online = setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        run(0);
        // Offline, the redeem must fail synchronously with 110, since get(0) is read without
        // running the looper.
        assertEquals("110", redeem("GIFT5").get(0));

        setNetwork(online);
        run(0);
        List<String> got = redeem("GIFT5");
        await("redeem answer", () -> !got.isEmpty());
        // The back end answers a redeem with the code's reward as its message, and it arrives here
        // as productId.
        assertEquals("5", got.get(0));
    }

    /** Makes info the active network and sends the system's connectivity broadcast; returns the one before. */
    private NetworkInfo setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return before;
    }

    /** Redeems code; the list gets the productId, or the failure code. */
    private static List<String> redeem(String code) {
        List<String> got = new ArrayList<>();
        PayManager.redeemCode(code, null, new DataCallback<String>() {
            @Override
            public void onSuccess(String productId) {
                got.add(productId);
            }

            @Override
            public void onFailed(int c, String msg) {
                got.add(String.valueOf(c));
            }
        });
        return got;
    }

    @Test
    public void createOrderWithoutLoginTokenFailsWithCode7() {
        // After logout there is no token. createOrder must then fail synchronously, because code
        // is read with no looper time.
        AresSDK.getInstance().onLogout();
        int[] code = {0};
        PayManager.createOrder(new PayParams(), new DataCallback<OrderResult>() {
            @Override
            public void onSuccess(OrderResult data) {
            }

            @Override
            public void onFailed(int c, String msg) {
                code[0] = c;
            }
        });
        assertEquals(7, code[0]);
    }

    /** Third-party login of openId; the list gets its AresToken, or null when refused. */
    private static List<AresToken> login(String openId) {
        List<AresToken> got = new ArrayList<>();
        LoginManager.login(null, openId, null, "third", new DataCallback<AresToken>() {
            @Override
            public void onSuccess(AresToken token) {
                got.add(token);
            }

            @Override
            public void onFailed(int code, String msg) {
                got.add(null);
            }
        });
        return got;
    }
}
