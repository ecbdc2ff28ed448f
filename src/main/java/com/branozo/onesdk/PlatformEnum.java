/*
 * Lists the supported channels; Huawei prints as "Huawei" by name, but getChannel returns
 * "huawei".
 */
package com.branozo.onesdk;

/**
 * 渠道平台
 */
public enum PlatformEnum {
    Huawei("huawei");

    private final String channel;

    PlatformEnum(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
