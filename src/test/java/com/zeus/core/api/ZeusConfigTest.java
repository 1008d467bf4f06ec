package com.zeus.core.api;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.config.core.ConfigCache;
import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.network.RequestManager;
import com.zeus.sdk.login.account.LoginApi;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ZeusBackend;

/** Rules as ZeusConfig answers them for this app (channel uc, version 1.0.0), loaded from the saved copy. */
@RunWith(RobolectricTestRunner.class)
public class ZeusConfigTest extends GameHarness {

    /** True when the app has no remote-config request in flight (a filter that cancels nothing sees them all). */
    private static boolean configIdle() {
        try {
            // Reads RequestManager's private "queue" field by reflection. Renaming that field
            // turns every wait on configIdle into an AssertionError.
            Field queue = RequestManager.class.getDeclaredField("queue");
            queue.setAccessible(true);
            boolean[] busy = {false};
            ((RequestQueue) queue.get(RequestManager.getInstance())).cancelAll(request -> {
                busy[0] |= request.getUrl().contains("/remoteconfig/content");
                return false;
            });
            return !busy[0];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves {@code rules} as the cached copy and loads again while the server fails. */
    private static void loadWithServerDown(JSONArray rules) throws InterruptedException {
        // the start's load and the one after login are done
        await("the start's config loads", () -> !LoginApi.getToken(RuntimeEnvironment.getApplication()).isEmpty() && configIdle());
        // The request count before the failing load, so the wait below can tell when the new
        // request has been made.
        int asked = ZeusBackend.get().received("load_remote_config").size();
        // The cache stores the rules encrypted with the primary key, as ZeusConfig reads it back.
        ConfigCache.save(CryptoUtils.encryptPrimary(rules.toJSONString()));
        ZeusBackend.get().failNext("load_remote_config", 503);
        ZeusConfig.getInstance().load(RuntimeEnvironment.getApplication());
        // Waits until the failed request is made and no config request is pending, so the cached
        // rules are in use.
        await("the failed config request", () -> ZeusBackend.get().received("load_remote_config").size() > asked && configIdle());
    }

    private static JSONObject rule(String key, String value, String... expAndValues) {
        JSONArray conditions = new JSONArray();
        // Arguments come in pairs of expression and value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last value.
        for (int i = 0; i < expAndValues.length; i += 2) {
            conditions.add(new JSONObject().fluentPut("exp", expAndValues[i]).fluentPut("value", expAndValues[i + 1]));
        }
        return new JSONObject().fluentPut("key", key).fluentPut("value", value).fluentPut("conditions", conditions);
    }

    @Test
    public void cachedConfigAnswersWhenServerFails() throws Exception {
        launchGame();
        // the server turns show_hermes_ad off and show_normal_ad on; the saved copy the other way round
        loadWithServerDown(new JSONArray(Arrays.asList(rule("show_hermes_ad", "true"),
                rule("show_normal_ad", "false"), rule("removead", "true"))));
        FennoTorSdk.isOpen("show_hermes_ad");
        FennoTorSdk.isOpen("removead");
        // removead is on, but follows AresAdSdk.showAdTip(), which normal ads being off turns false
        assertEquals(Arrays.asList("isOpenCallBack(show_hermes_ad,1)", "isOpenCallBack(removead,0)"),
                ShadowFennoTorSdk.calls());
    }

    @Test
    public void firstHoldingConditionPicksValueElseRuleValue() throws Exception {
        loadWithServerDown(new JSONArray(Arrays.asList(
                rule("picked", "default", "app.channel == huawei", "huawei", "app.channel in ucsingle, uc", "uc",
                        "app.channel include u", "later"),
                rule("fallback", "default", "app.channel != uc", "other"),
                rule("allMustHold", "default", "app.channel == uc && app.version > 2", "new"))));
        ZeusConfig config = ZeusConfig.getInstance();
        assertEquals(Arrays.asList("uc", "default", "default"),
                Arrays.asList(config.getString("picked"), config.getString("fallback"), config.getString("allMustHold")));
    }

    @Test
    public void operators() throws Exception {
        Map<String, Boolean> cases = new LinkedHashMap<>();
        cases.put("app.channel include u", true);
        cases.put("app.channel include x", false);
        cases.put("app.channel exclude x", true);
        cases.put("app.channel exclude u", false);
        // "in" and "nin" test exact membership in a comma list: "ucsingle" does not match "uc".
        // include and exclude test substrings.
        cases.put("app.channel in huawei, uc", true);
        cases.put("app.channel in ucsingle", false);
        cases.put("app.channel nin huawei, oppo", true);
        cases.put("app.channel nin oppo, uc", false);
        cases.put("app.channel == uc", true);
        // == compares with case, so "UC" does not match "uc".
        cases.put("app.channel == UC", false);
        cases.put("app.channel != huawei", true);
        cases.put("app.channel != uc", false);
        // Versions compare by number per segment, not as text. 1.0.0 > 0.9.10 holds because 0 < 1
        // in the first segment.
        cases.put("app.version > 0.9.10", true);
        // Missing segments count as zero: 1.0 equals 1.0.0, so ">" fails and ">=" and "<=" hold.
        cases.put("app.version > 1.0", false);
        // The third segment compares as numbers, 0 < 10. A text comparison would give the same
        // order here only by chance.
        cases.put("app.version < 1.0.10", true);
        cases.put("app.version < 1", false);
        cases.put("app.version >= 1.0", true);
        cases.put("app.version >= 1.0.1", false);
        cases.put("app.version <= 1.0", true);
        cases.put("app.version <= 0.9.9", false);
        // An unknown field evaluates to false, even with a condition that any number would meet.
        cases.put("user.playduration >= 0", false);
        // A single "=" is not an operator, so the condition never holds.
        cases.put("app.channel = uc", false);
        JSONArray rules = new JSONArray();
        for (String exp : cases.keySet()) {
            // Each rule defaults to "false" and takes "true" only when its own expression holds.
            // getBoolean therefore reports the expression's result.
            rules.add(rule(exp, "false", exp, "true"));
        }
        loadWithServerDown(rules);
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Boolean> c : cases.entrySet()) {
            if (ZeusConfig.getInstance().getBoolean(c.getKey()) != c.getValue()) {
                wrong.add(c.getKey());
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
    }
}
