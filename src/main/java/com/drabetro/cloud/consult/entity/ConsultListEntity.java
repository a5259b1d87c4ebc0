/*
 * One page of the consult list. data holds the items and nextpage tells whether another page
 * follows; nextpage reads false when it was never set.
 */
package com.drabetro.cloud.consult.entity;

import java.util.List;

public class ConsultListEntity {
    private List<ConsultNewsItem> data;
    private boolean nextpage;

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public void setData(List<ConsultNewsItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
