package com.zeus.sdk.ad.core.control.event;

// AdManager keeps one; the UC channel reports its ad events through ChannelCallbackHelper
public class AdEventTracker {
}
