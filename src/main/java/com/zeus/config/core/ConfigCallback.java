package com.zeus.config.core;

import com.zeus.config.entity.ConfigInfo;

import java.util.List;

public interface ConfigCallback {

    /**
     * ZeusConfig replaces all of its rules with these configs.
     */
    void onSuccess(List<ConfigInfo> configs);

    void onFailed(int code, String msg);
}
