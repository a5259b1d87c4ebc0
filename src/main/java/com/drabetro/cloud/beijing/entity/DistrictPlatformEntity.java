/*
 * Wraps a list of platform accounts. It reuses PlatformHomeEntity's item type, so both lists share
 * one shape.
 */
package com.drabetro.cloud.beijing.entity;

import java.util.List;

/**
 * 区县融媒账号列表，name 为区县名
 */
public class DistrictPlatformEntity {
    private List<PlatformHomeEntity.AccountBean.ListsBeanItem> list;

    public List<PlatformHomeEntity.AccountBean.ListsBeanItem> getList() {
        return list;
    }

    public void setList(List<PlatformHomeEntity.AccountBean.ListsBeanItem> list) {
        this.list = list;
    }
}
