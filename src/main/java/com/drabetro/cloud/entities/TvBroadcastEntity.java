/*
 * Bean with two lists of TvBroadcastItemEntity, radio and stream; each stays null until its setter
 * runs or the parser fills it.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 广播频道 (radio/channels): radio and stream channels.
 */
public class TvBroadcastEntity {
    private List<TvBroadcastItemEntity> radio;
    private List<TvBroadcastItemEntity> stream;

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }
}
