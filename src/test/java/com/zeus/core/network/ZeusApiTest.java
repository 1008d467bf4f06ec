package com.zeus.core.network;

import static org.junit.Assert.assertEquals;

import com.zeus.sdk.DataCallback;

import org.cocos2dx.cpp.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ZeusBackend;

@RunWith(RobolectricTestRunner.class)
public class ZeusApiTest extends GameHarness {

    @Test
    public void refusalsAndBrokenAnswersReachOnFailed() throws Exception {
        // A refusal from the server reaches onFailed with its own code and message unchanged.
        assertEquals("112 订单不存在", checkPay("NO_SUCH_ORDER"));
        // failNext only affects the next call to this entry. An HTTP 503 is passed on with the
        // status as its code.
        ZeusBackend.get().failNext("check_pay_result", 503);
        assertEquals("503", checkPay("Z1").substring(0, 3));
        // A 200 whose body cannot be read ends in -1 "response is null.".
        ZeusBackend.get().failNext("check_pay_result", 200);
        assertEquals("-1 response is null.", checkPay("Z1"));
    }

    private static String checkPay(String orderId) throws InterruptedException {
        // The one-slot array lets the anonymous callback hand back its answer. It stays null until
        // a callback runs.
        String[] answer = {null};
        ZeusApi.checkPayResult(orderId, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = "ok " + data;
            }

            @Override
            public void onFailed(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        await("pay check", () -> answer[0] != null);
        return answer[0];
    }
}
