package com.huawei.hms.ads;

/**
 * Stand-in for the ad SDK's request parameters: an empty request.
 */
public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
