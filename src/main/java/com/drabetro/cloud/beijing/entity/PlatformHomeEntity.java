/*
 * Models the platform home response as nested objects: account wraps lists, and each ListsBeanItem
 * is one account entry. Every field is null until it is set.
 */
package com.drabetro.cloud.beijing.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 平台首页：某一分类下的账号列表
 */
public class PlatformHomeEntity {
    private AccountBean account;

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /**
     * Unlike ListsBeanItem, AccountBean is not Serializable, so only single items, not the holder,
     * can be put in an Intent extra. getLists returns null when the list was never set, so callers
     * must check it before iterating.
     */
    public static class AccountBean {
        private List<ListsBeanItem> lists;

        public List<ListsBeanItem> getLists() {
            return lists;
        }

        public void setLists(List<ListsBeanItem> lists) {
            this.lists = lists;
        }

        /**
         * Serializable, so a single account can be passed in an Intent extra or a Bundle. All its
         * fields are Strings, which serialize as they are. DistrictPlatformEntity also holds lists
         * of this type.
         */
        public static class ListsBeanItem implements Serializable {
            private String account_id;
            private String account_name;
            private String name;
            private String avatar;
            private String description;

            public String getAccount_id() {
                return account_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_name() {
                return account_name;
            }

            public void setAccount_name(String account_name) {
                this.account_name = account_name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
