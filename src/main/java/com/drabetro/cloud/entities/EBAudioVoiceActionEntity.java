package com.drabetro.cloud.entities;

/**
 * EventBus message to the audio player: action 101 toggles pause and play.
 */
public class EBAudioVoiceActionEntity {
    /**
     * Only action is read back; type has no getter.
     */
    private int type;
    private int action;

    public EBAudioVoiceActionEntity(int type, int action) {
        this.type = type;
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
