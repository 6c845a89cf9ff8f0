/*
 * Holds three int values for a question's video. Being Serializable, it can travel in a Bundle or
 * Intent extra, and with no serialVersionUID declared the default one changes whenever the fields
 * change.
 */
package com.callalio.hzhomework.students.bean;

import java.io.Serializable;

public class CaptureVideoBean implements Serializable {

    /**
     * quesid : 40995
     * isparsevideo : 1
     * videoid : 1137578
     */

    private int quesid;
    private int isparsevideo;
    private int videoid;

    public int getQuesid() {
        return quesid;
    }

    public void setQuesid(int quesid) {
        this.quesid = quesid;
    }

    public int getIsparsevideo() {
        return isparsevideo;
    }

    public void setIsparsevideo(int isparsevideo) {
        this.isparsevideo = isparsevideo;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }
}
