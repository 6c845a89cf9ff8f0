package com.callalio.hzhomework.students.bean.famouspaper;

public class FilterDataBean{
    private int filterType;
    private int filterId;
    private String filterName;
    private String filterDateBegin;
    private String filterDateEnd;
    private boolean isChecked;

    public String getFilterDateBegin() {
        return filterDateBegin;
    }

    public String getFilterDateEnd() {
        return filterDateEnd;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFilterDateBegin(String filterDateBegin) {
        this.filterDateBegin = filterDateBegin;
    }

    public void setFilterDateEnd(String filterDateEnd) {
        this.filterDateEnd = filterDateEnd;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
