/*
 * Grants an in-app reward once the user has left the app for a market and come back.
 * requestCommentReward marks the jump and stores the callback. The activity callbacks, registered
 * once by the singleton's constructor, watch for pause and resume. A pause after the jump marks
 * the app as left, and a check 6 seconds after the request turns that mark into a pending reward.
 * The next resume then pays the reward on the main thread 1 second later.
 */
package com.zeus.core.appmarket;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.core.utils.LogUtils;

public class CommentRewardManager {
    public static final String logTag = "com.zeus.core.b.d.b";

    private static CommentRewardManager instance = null;

    //是否已经离开APP
    private boolean leftApp = false;

    //监听回调
    private AresAwardCallback awardCallback;

    //是否已前往应用市场
    private boolean jumpedToMarket = false;

    //是否正在等待奖励
    private boolean rewardPending = false;

    private CommentRewardManager() {
        registerActivityCallbacks();
    }

    /**
     * 获取评论控制器
     */
    public static CommentRewardManager getInstance() {
        // Double-checked creation; the constructor registers the activity callback, so this
        // happens on the first call only.
        if (instance == null) {
            synchronized (CommentRewardManager.class) {
                if (instance == null) {
                    instance = new CommentRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 监听activity状态变化
     */
    private void registerActivityCallbacks() {
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            /**
             * 监听到暂停，即表示页面跳转
             */
            @Override
            public void onPause() {
                if (jumpedToMarket) {
                    leftApp = true;
                }
            }

            /**
             * 切回游戏自动返利
             */
            @Override
            public void onResume() {
                // Every resume clears the jump state, so coming back before the 6-second check
                // ends the attempt: pause at 1 s, resume at 4 s, and the check at 6 s finds
                // leftApp false and sets nothing.
                leftApp = false;
                jumpedToMarket = false;
                if (rewardPending) {
                    rewardPending = false;
                    AresSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (awardCallback != null) {
                                awardCallback.onAward(null);
                            }
                            LogUtils.d(logTag, "comment reward.");
                            CPDebugLogUtils.d("comment reward.");
                        }
                    }, 1000);
                }

            }
        });
    }

    /**
     * 请求返利
     */
    public void requestCommentReward(AresAwardCallback awardCallback) {
        // Must be set before the app pauses, or onPause will not record the leave; a later call
        // replaces the stored callback.
        this.jumpedToMarket = true;
        this.awardCallback = awardCallback;
        CPDebugLogUtils.d("Jump to channel app market.");

        //判断是否离开APP，6秒后仍然在APP，则不返利
        AresSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!leftApp) {
                    return;
                }
                rewardPending = true;
            }
        }, 6000);
    }
}
