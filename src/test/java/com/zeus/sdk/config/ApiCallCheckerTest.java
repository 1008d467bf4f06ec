package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ApiCallCheckerTest extends GameHarness {

    @Test
    public void namesTheLifecycleCallsTheActivityDidNotMake() throws Exception {
        Field instance = ApiCallChecker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the marks of earlier tests' activities live in the singleton

        launchGame(); // created, started, resumed
        // Clearing the log makes get(0) the checker's line.
        ShadowLog.clear();
        ApiCallChecker.getInstance().logUncalledApis();

        List<String> named = new ArrayList<>();
        // The line lists each missing call after the prefix, and \w+ takes one name per match.
        Matcher m = Pattern.compile("未调用接口:(\\w+)").matcher(ShadowLog.getLogsForTag("com.zeus.sdk.b.b").get(0).msg);
        while (m.find()) {
            named.add(m.group(1));
        }
        // checkPay: an offline game (no is_offline_game=false meta-data) must call it too
        assertEquals(List.of("checkPay", "onPause", "onStop", "onDestroy"), named);
    }
}
