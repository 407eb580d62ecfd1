package com.lt.plugin.ttgm.model;

import com.lt.plugin.BannerManager;

/**
 * Params of banner; top and remove come from the host's banner config.
 */
public class BannerConfig extends BannerManager.Config {
    public String codeId;
    public String userId;
    public int width;
    public int height;
}
