package com.drabetro.common;

/** Posted on the EventBus by a screen; state 1: the screen is going away. */
public class ActivityLifecycleEvent {
    /**
     * Subscribers read it directly; 1 means the screen is going away.
     */
    public int state;

    public ActivityLifecycleEvent(int state) {
        this.state = state;
    }
}
