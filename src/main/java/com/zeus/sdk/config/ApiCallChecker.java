/*
 * Tracks which required SDK entry points the host app has called and logs the ones still missing.
 * markCalled records names, and logUncalledApis compares them with the expected lifecycle names
 * and prints one error block. A Runnable repeats a similar report every 30 seconds while running
 * is true. The expected list is built once in the singleton's constructor, so it is fixed for the
 * process.
 */
package com.zeus.sdk.config;

import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiCallChecker {
    private static final String TAG = "com.zeus.sdk.b.b";

    private static ApiCallChecker instance = null;
    /**
     * Each name appears at most once because markCalled skips duplicates, and the list only grows.
     */
    private List<String> calledApis = null;
    /**
     * Expected calls, in the order the reports list them.
     */
    private List<String> lifecycleApis = null;
    private boolean running = false;

    private ApiCallChecker() {
        calledApis = new ArrayList<>();
        lifecycleApis = new ArrayList<>();

        // checkPay is expected only when InnerTools reports an offline game, and that is decided
        // when the singleton is first created.
        if (InnerTools.isOfflineGame())
            lifecycleApis.add("checkPay");
        lifecycleApis.add("onCreate");
        lifecycleApis.add("onStart");
        lifecycleApis.add("onResume");
        lifecycleApis.add("onPause");
        lifecycleApis.add("onStop");
        lifecycleApis.add("onDestroy");

    }

    public static ApiCallChecker getInstance() {
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops a second construction when two threads race.
        if (instance == null) {
            synchronized (ApiCallChecker.class) {
                if (instance == null) {
                    instance = new ApiCallChecker();
                }
            }
        }
        return instance;
    }

    public void markCalled(String api) {
        if (!calledApis.contains(api)) {
            calledApis.add(api);
        }
    }

    /**
     * Loops until running turns false, logging a reminder block and then sleeping 30 seconds. An
     * interrupt is printed and the loop simply continues.
     */
    private Runnable reminderTask = new Runnable() {
        @Override
        public void run() {
            while (running) {
                StringBuilder builder = new StringBuilder();
                builder.append("**************************************************************\n");
                builder.append("* ZeusSdk 在运行过程中会定时打印此log，此log为定时检查SDK必须接口\n");
                builder.append("* 是否调用了,若列出的接口都调用了,请忽略此log\n");
                builder.append("* 具体接口调用说明请查看接口文档:http://sdk-docs.example/sdk/guide_android.html\n");

                for (String api : lifecycleApis) {
                    if (!calledApis.contains(api)) {
                        // A missing onCreate, onStart or onResume gets its own error log at once
                        // and is left out of the combined block, which then lists only the other
                        // missing names.
                        if (api.equals("onCreate") || api.equals("onStart") || api.equals("onResume")) {
                            LogUtils.e(TAG, "**************************************************************\n"
                                    + "*生命周期接口:" + api + "未调用\n"
                                    + "**************************************************************\n");
                            continue;
                        }
                        builder.append("* 请检查接口:" + api + " 是否调用,若调用了请忽略此log\n");
                    }
                }

                builder.append("**************************************************************\n");
                LogUtils.e(TAG, builder.toString());
                try {
                    Thread.sleep(30000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    public void logUncalledApis() {
        StringBuilder builder = new StringBuilder();
        builder.append("****************************** 注意!以下生命周期接口未调用! ********************************\n");
        builder.append("* 具体接口调用说明请查看接口文档:http://sdk-docs.example/sdk/guide_android.html\n");
        // Stays true when every expected API was called, and then nothing is logged. For example,
        // with only onCreate and onStart marked, onResume, onPause, onStop and onDestroy are
        // listed, plus checkPay for an offline game.
        boolean isEmpty = true;
        for (String api : lifecycleApis) {
            if (!calledApis.contains(api)) {
                isEmpty = false;
                builder.append("* 未调用接口:" + api + " \n");
            }
        }
        builder.append("******************************************************************************************\n");
        if (!isEmpty) {
            LogUtils.e(TAG, builder.toString());
        }
    }
}
