package com.drabetro.cloud.entities;

/** What a player shows: the video's url and its title. */
public class NewsDetailEntity {
    private String video;
    private String title;

    /**
     * Both fields are fixed here; there are no setters.
     */
    public NewsDetailEntity(String video, String title) {
        this.video = video;
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }
}
