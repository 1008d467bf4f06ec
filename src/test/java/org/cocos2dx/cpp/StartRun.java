package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config.AdParamManager;
import com.zeus.sdk.login.account.LoginApi;
import com.zeus.sdk.tools.SdkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ZeusBackend;

/**
 * Starts the app as a phone would: the Application and launcher activity of the manifest, then the
 * activity the splash opens, with the back-end stand-in answering. Prints what is on screen and what
 * the SDK loaded. Run: mvn -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun extends GameHarness {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application : " + app.getClass().getName());
        // This is the manifest's launcher activity. A null intent skips the loop.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows each screen to the activity it starts, building every one with the intent that
        // opened it.
        while (intent != null && intent.getComponent() != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity screen = controller.get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            System.out.println("on screen   : " + screen.getClass().getName() + " showing "
                    + content.getChildAt(0).getClass().getName());
            // The wait ends at the first started activity. If none comes within 4000 ms of looper
            // time, intent stays null and the outer loop ends.
            for (int ms = 0; ms < 4000 && (intent = shadowOf(screen).getNextStartedActivity()) == null; ms += 100) {
                run(100);
            }
            // Only a screen that finished is torn down, so the last one stays alive for the checks
            // below.
            if (screen.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        // Waits at most 150 steps of 100 ms for the token. The printed token may still be empty.
        for (int ms = 0; ms < 15000 && TextUtils.isEmpty(LoginApi.getToken(app)); ms += 100) {
            run(100);
        }
        System.out.println("login token : " + LoginApi.getToken(app));
        for (String name : new String[]{"showMarket", "incentive_ad", "pay_estimate", "removead"}) {
            System.out.println("switch      : " + name + " = " + SdkTools.swichState(name));
        }
        System.out.println("ad params   : UC " + AdParamManager.getAdParams(AdChannel.UC_AD));
        System.out.println("ad config   : asked " + ZeusBackend.get().received("load_ad_config"));
        // ShadowFennoTorSdk was reset before this test, so the printed calls are this run's only.
        FennoTorSdk.getVer();
        FennoTorSdk.hasRewardAd("start");
        System.out.println("game got    : " + ShadowFennoTorSdk.calls());
    }
}
