/*
 * Models a response holding a list of entries, each pairing a level name with a rate; both values
 * are Strings, and the list stays null until setData runs.
 */
package com.callalio.hzhomework.students.bean.personalearn;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class PowerLevelRate extends ResponseBaseBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String LevelName;
        /**
         * Held as text, so any arithmetic needs the caller to parse it first.
         */
        private String TureRate;

        public String getLevelName() {
            return LevelName;
        }

        public String getTureRate() {
            return TureRate;
        }

        public void setLevelName(String LevelName) {
            this.LevelName = LevelName;
        }

        public void setTureRate(String TureRate) {
            this.TureRate = TureRate;
        }
    }
}
