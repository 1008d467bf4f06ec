package com.zeus.sdk.ad.core.control.channel;

import com.zeus.sdk.ad.tool.PluginTools;

// the channel whose ads the game shows, and the state of that channel's ads
public class ChannelResolver {
    public static final int STATE_IDLE = 10;
    // channel ads requested with their params; the periodic check refreshes them
    public static final int STATE_READY = 11;
    public static final int STATE_DESTROYED = 13;

    /**
     * The field is volatile, so a state set on one thread is seen on others. A read followed by a
     * set is not atomic.
     */
    private static volatile int state = STATE_IDLE;

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    public static String getCurrentChannel() {
        return PluginTools.getChannel();
    }
}
