package com.zeus.sdk.ad.module;

import java.util.List;

// an entry of the remote config "extra_ad_params": the ad params of one app channel
public class ExtraAdParam {
    public String channel;
    /**
     * Returned as is, so it can be null or empty when the entry has no params.
     */
    public List<AdParam.Param> params;

    public String getChannel() {
        return channel;
    }

    public List<AdParam.Param> getParams() {
        return params;
    }
}
