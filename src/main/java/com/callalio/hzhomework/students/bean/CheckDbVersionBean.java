/*
 * Maps the version file to a list of entries, each with an id, an integer code and a download url,
 * read and written through plain getters and setters.
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;

/**
 * db-version.json on the OSS host: {"versions":[{"id":"student-db","code":3,"url":"..."}]}.
 */
public class CheckDbVersionBean {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<VersionsBean> versions;

    public List<VersionsBean> getVersions() {
        return versions;
    }

    public void setVersions(List<VersionsBean> versions) {
        this.versions = versions;
    }

    public static class VersionsBean {
        private String id;
        /**
         * A primitive int, so it reads as 0 until a value is set.
         */
        private int code;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
