// Stand-in for the video player library's VideoQuality: one stream's url and its quality label.
package com.zt.player;

import java.io.Serializable;

public class VideoQuality implements Serializable {
    private String url;
    private String desc;

    public VideoQuality() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
