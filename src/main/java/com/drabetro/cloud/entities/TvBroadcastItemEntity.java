/*
 * Serializable bean for one channel: its id and name, its VideoQuality streams, asset and resource
 * codes, an access type, and a controlled flag with its control URL. Being Serializable, it can
 * travel in an Intent. TvBroadcastProgramReceiver instead rebuilds it from a JSON string extra.
 */
package com.drabetro.cloud.entities;

import com.zt.player.VideoQuality;

import java.io.Serializable;
import java.util.List;

/**
 * One TV or radio channel: its streams, and for controlled channels the fixed control URL.
 */
public class TvBroadcastItemEntity implements Serializable {
    private int id;
    private String name;
    private List<VideoQuality> video;
    private String assetID;
    private String resourceCode;
    private int access_type;
    /**
     * The field and accessor keep the spelling "controled". Renaming them changes the property
     * name that a bean parser such as fastjson maps from JSON.
     */
    private boolean controled;
    private String control_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list as stored, which is null if it was never set.
     */
    public List<VideoQuality> getVideo() {
        return video;
    }

    public void setVideo(List<VideoQuality> video) {
        this.video = video;
    }

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public int getAccess_type() {
        return access_type;
    }

    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }

    public boolean isControled() {
        return controled;
    }

    public void setControled(boolean controled) {
        this.controled = controled;
    }

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }
}
