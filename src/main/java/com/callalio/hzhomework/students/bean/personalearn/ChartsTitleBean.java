/*
 * Holds the details of one chart item: series fields, a data index, a float value, axis fields and
 * a nested DataBean carrying a name, a value and an id string. Unlike the other beans here, it
 * does not extend ResponseBaseBean. Every member is a plain field with a getter and setter, and
 * nothing is computed, so the object reports exactly what was last set.
 */
package com.callalio.hzhomework.students.bean.personalearn;

import java.util.List;

public class ChartsTitleBean {

    private DataBean data;
    private String componentType;
    private String componentSubType;
    /**
     * seriesIndex and dataIndex are ints that default to 0, so an unset index cannot be told apart
     * from a real index 0.
     */
    private int seriesIndex;
    private String seriesType;
    private String seriesId;
    private String seriesName;
    private String color;
    private String name;
    private int dataIndex;
    private String marker;
    /**
     * This value is separate from DataBean's value; setting one leaves the other unchanged, so the
     * two can disagree.
     */
    private float value;
    /**
     * Explicitly initialized to 0, the same value an int field gets by default, so a new instance
     * reports chart 0 until setChartIndex runs.
     */
    private int chartIndex = 0;
    /**
     * The dollar sign is a legal Java identifier character and is kept in the accessor names
     * set$vars and get$vars.
     */
    private List<String> $vars;


    public void set$vars(List<String> $vars) {
        this.$vars = $vars;
    }

    public List<String> get$vars() {
        return $vars;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentSubType(String componentSubType) {
        this.componentSubType = componentSubType;
    }

    public String getComponentSubType() {
        return componentSubType;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getMarker() {
        return marker;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setChartIndex(int chartIndex) {
        this.chartIndex = chartIndex;
    }

    public int getChartIndex() {
        return chartIndex;
    }

    /**
     * ktIDs is one String rather than a list, so any splitting into separate ids is up to the
     * reader.
     */
    public static class DataBean {
        private String ktName;
        private float value;
        private String ktIDs;

        public String getKtIDs() {
            return ktIDs;
        }

        public void setKtIDs(String ktIDs) {
            this.ktIDs = ktIDs;
        }

        public void setKtName(String ktName) {
            this.ktName = ktName;
        }

        public String getKtName() {
            return ktName;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * These axis fields are declared after the nested class but are still instance fields of the
     * outer object, with getters and setters like the rest.
     */
    private String axisDim;
    private String axisId;
    private int axisIndex;
    private String axisType;
    /**
     * axisValue and axisValueLabel are both Strings, unlike the float value above; nothing here
     * converts between them.
     */
    private String axisValue;
    private String axisValueLabel;

    public String getAxisDim() {
        return axisDim;
    }

    public void setAxisDim(String axisDim) {
        this.axisDim = axisDim;
    }

    public String getAxisId() {
        return axisId;
    }

    public void setAxisId(String axisId) {
        this.axisId = axisId;
    }

    public int getAxisIndex() {
        return axisIndex;
    }

    public void setAxisIndex(int axisIndex) {
        this.axisIndex = axisIndex;
    }

    public String getAxisType() {
        return axisType;
    }

    public void setAxisType(String axisType) {
        this.axisType = axisType;
    }

    public String getAxisValue() {
        return axisValue;
    }

    public void setAxisValue(String axisValue) {
        this.axisValue = axisValue;
    }

    public String getAxisValueLabel() {
        return axisValueLabel;
    }

    public void setAxisValueLabel(String axisValueLabel) {
        this.axisValueLabel = axisValueLabel;
    }
}
