/*
 * Holds a response whose payload is a flat list of nodes. Each node has a name, a string key, a
 * parent id, the ints Play, Tid and VideoCount, and an untyped Volume. Any hierarchy exists only
 * through the ParentId values; the class builds no tree itself.
 */
package com.callalio.hzhomework.students.bean.famousvideo;

import com.callalio.hzhomework.students.bean.CommonBean.ResponseBaseBean;

import java.util.List;

public class JingpinFirstNode extends ResponseBaseBean{

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Name;
        private String NodeKey;
        /**
         * ParentId is a bare int; resolving it to another node is left to whoever reads the list.
         */
        private int ParentId;
        private int Play;
        private int Tid;
        private int VideoCount;
        /**
         * Volume is typed Object, so any value can be stored; readers need an instanceof check
         * before casting it.
         */
        private Object Volume;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNodeKey() {
            return NodeKey;
        }

        public void setNodeKey(String NodeKey) {
            this.NodeKey = NodeKey;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public int getPlay() {
            return Play;
        }

        public void setPlay(int Play) {
            this.Play = Play;
        }

        public int getTid() {
            return Tid;
        }

        public void setTid(int Tid) {
            this.Tid = Tid;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public void setVideoCount(int VideoCount) {
            this.VideoCount = VideoCount;
        }

        public Object getVolume() {
            return Volume;
        }

        public void setVolume(Object Volume) {
            this.Volume = Volume;
        }
    }
}
