package com.fennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.login.account.LoginApi;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ZeusBackend;

/** Issue 7: pay, restore, redeem codes, version and exit, driven through the bridge of the running game. */
@RunWith(RobolectricTestRunner.class)
public class FennoTorSdkPayTest extends GameHarness {

    private static AppActivity loggedInGame() throws InterruptedException {
        AppActivity game = launchGame();
        // Paying needs a login, so tests wait until LoginApi holds a token.
        await("login", () -> !TextUtils.isEmpty(LoginApi.getToken(RuntimeEnvironment.getApplication())));
        return game;
    }

    private static void awaitCall(String call) throws InterruptedException {
        await(call, () -> ShadowFennoTorSdk.calls().contains(call));
    }

    @Test
    public void buyGoodsStaysUnpaidUntilMarkedThenCheckPayRestoresItOnce() throws Exception {
        loggedInGame();
        FennoTorSdk.buyGoods(6, "3", "coins", "100 coins");
        // The backend has not marked the order paid, so the pay listener reports a non-10 code and
        // the game gets BuyCallBack(0,0).
        awaitCall("BuyCallBack(0,0)");
        List<String> orders = ZeusBackend.get().received("payment_order");
        JSONObject order = JSON.parseObject(orders.get(orders.size() - 1));
        assertEquals("3", order.getString("productID"));
        // The price is sent as 100 times its value: 6 gives "600".
        assertEquals("600", order.getString("money"));

        ZeusBackend.get().markOrderPaid(order.getString("orderID"));
        FennoTorSdk.checkPay();
        // Restoring a paid order hands its productID to the game through DataCallback.
        awaitCall("DataCallback(3)");
        assertTrue(ShadowToast.showedToast("恢复了一个购买订单"));

        // Clears the recorded calls so that only what the second checkPay does is seen.
        ShadowFennoTorSdk.reset();
        FennoTorSdk.checkPay();
        // A negative check has nothing to await: wait a fixed time, then drain the main looper
        // before asserting.
        Thread.sleep(500);
        run(0);
        assertFalse("a delivered order is not restored again", ShadowFennoTorSdk.calls().contains("DataCallback(3)"));
    }

    @Test
    public void redemptionCodesGiveProductOrFailureMessage() throws Exception {
        loggedInGame();
        // Valid codes answer with the product id and failures with a message, all through
        // DataCallback.
        FennoTorSdk.useRedemptionCode("GIFT5");
        awaitCall("DataCallback(5)");
        FennoTorSdk.useRedemptionCode("CDKEY0000017");
        awaitCall("DataCallback(17)");
        FennoTorSdk.useRedemptionCode("GIFT005");
        awaitCall("DataCallback(兑换码格式错误)");
        FennoTorSdk.useRedemptionCode("NONE1");
        awaitCall("DataCallback(兑换码不存在)");
    }

    @Test
    public void getVerGivesVersionNameAndChannel() {
        launchGame();
        FennoTorSdk.getVer();
        // The version answer is the version name followed by the channel in parentheses.
        assertTrue(ShadowFennoTorSdk.calls().toString(), ShadowFennoTorSdk.calls().contains("DataCallback(1.0.0(uc))"));
    }

    @Test
    public void gameOutEndsTheGameAfterConfirmation() throws Exception {
        AppActivity game = launchGame();
        FennoTorSdk.GameOut();
        // GameOut only shows a confirmation dialog; the game keeps running until the positive
        // button is pressed.
        run(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0);
        assertTrue(game.isFinishing());
        // Confirming both finishes the activity and kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
