package com.zeus.sdk.ad.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zeus.sdk.config.SdkConfig;

/**
 * 提示更新：按钮跳转应用市场.
 */
public class AppUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single button fills the whole screen. A click reports the app channel through
        // SdkConfig and leaves this activity open.
        Button update = new Button(this);
        update.setText("发现新版本，立即更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkConfig.reportAppChannel();
            }
        });
        setContentView(update);
    }
}
