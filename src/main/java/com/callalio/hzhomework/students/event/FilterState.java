/*
 * Pairs a filter data bean, fixed at construction, with a keyword that starts null and can be
 * replaced through setKeyword at any time.
 */
package com.callalio.hzhomework.students.event;

import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;

public class FilterState {
    private String keyword;
    private FilterDataBean filterData;

    public FilterState(FilterDataBean filterData) {
        this.filterData = filterData;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public FilterDataBean getFilterData() {
        return filterData;
    }

}
