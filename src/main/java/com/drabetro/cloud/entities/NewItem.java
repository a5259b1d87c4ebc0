/*
 * Serializable news item bean whose equality and hash depend only on the content id and the audio
 * url. Items that differ only in title or thumbnail therefore match each other in sets, maps and
 * list lookups.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** One news item; two items are the same when content id and audio url are. */
public class NewItem implements Serializable {
    private String title;
    private String thumb;
    private String contentid;
    private String audio_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewItem)) return false;
        NewItem other = (NewItem) o;
        return same(contentid, other.contentid) && same(audio_url, other.audio_url);
    }

    @Override
    public int hashCode() {
        // Computed as 31 * hash(contentid) + hash(audio_url), with null counting as 0, so items
        // that are equal always hash alike; two null fields give 0.
        return 31 * (contentid == null ? 0 : contentid.hashCode()) + (audio_url == null ? 0 : audio_url.hashCode());
    }

    /**
     * Null-safe equality: two nulls match, but a null and a non-null string do not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
