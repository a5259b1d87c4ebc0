/*
 * Response bean for an account home page. AccountBean carries the avatar, the description and the
 * subscribed state as an int. ContentBean carries one page of PlatformItem plus a flag saying
 * whether another page exists.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * 平台账号主页：账号信息（含当前用户的关注状态）与一页稿件
 */
public class PlatformMainEntity {
    private AccountBean account;
    private ContentBean content;

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class AccountBean {
        private String avatar;
        private String desc;
        private int issubscribed;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIssubscribed() {
            return issubscribed;
        }

        public void setIssubscribed(int issubscribed) {
            this.issubscribed = issubscribed;
        }
    }

    public static class ContentBean {
        private List<PlatformItem> data;
        /**
         * Tells whether another page follows this one. data holds only the current page, so a full
         * list is built by appending pages in order, as PlatformItemAdapter.appendData does.
         */
        private boolean nextpage;

        public List<PlatformItem> getData() {
            return data;
        }

        public void setData(List<PlatformItem> data) {
            this.data = data;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }
    }
}
