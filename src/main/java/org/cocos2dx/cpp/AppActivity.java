package org.cocos2dx.cpp;

import android.os.Bundle;

import com.fennotor.FennoTorSdk;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Cocos2dx activity must be set up by super.onCreate before the SDK and FennoTorSdk
        // receive this activity.
        super.onCreate(savedInstanceState);
        AresSDK.getInstance().onCreate(this, savedInstanceState);
        FennoTorSdk.setContext(this);
        // The pay listener is set once per activity creation. Every payment result reaches the
        // game only through runBuyCallback.
        AresPlatform.getInstance().setPayListener(new AresPayListener() {
            @Override
            public void onResult(int code, String msg) {
                // 10 = 支付成功
                if (code == 10) {
                    FennoTorSdk.runBuyCallback(1, 1);
                } else {
                    FennoTorSdk.runBuyCallback(0, 0);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook forwards to AresSDK after super, so the SDK always sees the activity
        // in its new state.
        AresSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AresSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AresSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AresSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AresSDK.getInstance().onDestroy(this);
    }
}
