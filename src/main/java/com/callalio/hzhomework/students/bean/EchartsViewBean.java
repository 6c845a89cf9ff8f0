/*
 * The three top-level lists start empty and have no setters, so callers fill them in place through
 * the getters. A series carries its name, a type string, an optional item style and its data
 * points. Each point is a value together with the knowledge point's ids and name.
 */
package com.callalio.hzhomework.students.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data handed as JSON to the chart page's create(): legend names, x-axis labels and the
 * series (bars or a line) with one value per knowledge point.
 */
public class EchartsViewBean {
    /**
     * Initialised here so that getLegend, getXaxis and getSeries never return null for a new bean.
     */
    private List<String> legend = new ArrayList<>();
    private List<XaxisEntity> xaxis = new ArrayList<>();
    private List<SeriesEntity> series = new ArrayList<>();

    public List<String> getLegend() {
        return legend;
    }

    public List<XaxisEntity> getXaxis() {
        return xaxis;
    }

    public List<SeriesEntity> getSeries() {
        return series;
    }

    public static class XaxisEntity {
        private String value;

        public XaxisEntity(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class SeriesEntity {
        private String name;
        /**
         * Stored as given; the class does not check the string.
         */
        private String type;
        /**
         * Stays null unless setItemStyle is called.
         */
        private ItemStyleEntity itemStyle;
        /**
         * Starts empty and has no setter, so points are added through getData.
         */
        private List<DataEntity> data = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ItemStyleEntity getItemStyle() {
            return itemStyle;
        }

        public void setItemStyle(ItemStyleEntity itemStyle) {
            this.itemStyle = itemStyle;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public static class DataEntity {
            /**
             * The value plotted for this point; ktIDs and ktName identify the knowledge point it
             * belongs to.
             */
            private float value;
            private String ktIDs;
            private String ktName;

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }

            public String getKtIDs() {
                return ktIDs;
            }

            public void setKtIDs(String ktIDs) {
                this.ktIDs = ktIDs;
            }

            public String getKtName() {
                return ktName;
            }

            public void setKtName(String ktName) {
                this.ktName = ktName;
            }
        }

        /** Style of a line series: drawn as a line with its points shown. */
        public static class ItemStyleEntity {
            /**
             * Fixed at true with no setter, so every ItemStyleEntity shows its points.
             */
            private boolean showSymbol = true;

            public boolean isShowSymbol() {
                return showSymbol;
            }
        }
    }
}
