/*
 * Bean holding the integer result of a follow or unfollow request, in data.
 */
package com.drabetro.cloud.officialaccount.entity;

/**
 * 关注/取消关注的结果：1 成功，0 状态未变
 */
public class PlatformCommon {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
