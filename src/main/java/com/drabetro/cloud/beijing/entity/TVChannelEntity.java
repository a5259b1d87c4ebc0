/*
 * Lists TV channels. Each ChannelInfoBean holds a display name, a resource code and an asset id,
 * and each field stays null until it is set.
 */
package com.drabetro.cloud.beijing.entity;

import java.util.List;

/**
 * 电视频道列表 (tv/channels)
 */
public class TVChannelEntity {
    private List<ChannelInfoBean> channelInfo;

    public List<ChannelInfoBean> getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(List<ChannelInfoBean> channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Not Serializable, unlike the vod item beans, so a channel cannot be passed as a Serializable
     * extra as it stands.
     */
    public static class ChannelInfoBean {
        private String channelName;
        private String resourceCode;
        private String assetID;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getResourceCode() {
            return resourceCode;
        }

        public void setResourceCode(String resourceCode) {
            this.resourceCode = resourceCode;
        }

        public String getAssetID() {
            return assetID;
        }

        public void setAssetID(String assetID) {
            this.assetID = assetID;
        }
    }
}
