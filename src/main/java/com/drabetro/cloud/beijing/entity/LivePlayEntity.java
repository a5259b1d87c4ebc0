/*
 * Carries the playback choices for a stream as the player library's VideoQuality items, one item
 * per bit rate.
 */
package com.drabetro.cloud.beijing.entity;

import com.zt.player.VideoQuality;

import java.util.List;

/**
 * 播放地址 (tv/play): one URL per bit rate.
 */
public class LivePlayEntity {
    private List<VideoQuality> bitPlayUrlList;

    public List<VideoQuality> getBitPlayUrlList() {
        return bitPlayUrlList;
    }

    public void setBitPlayUrlList(List<VideoQuality> bitPlayUrlList) {
        this.bitPlayUrlList = bitPlayUrlList;
    }
}
