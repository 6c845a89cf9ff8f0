/*
 * Maps the forum's endpoint names to the host's ServerUrls values. These are read when this class
 * is first loaded, so a later change to a ServerUrls field does not reach these constants.
 */
package com.callalio.homework.bbsmodule.common;

import com.callalio.hzhomework.students.constant.ServerUrls;

/** The forum's endpoints (/Student/BBS/*), on the host's API server. */
public class ApiUrls {
    public static final String GET_USER_CLASS_LIST = ServerUrls.ApiUrls.bbsUserClassListUrl;
    public static final String GET_BBS_TOPIC_LIST = ServerUrls.ApiUrls.bbsTopicListUrl;
    public static final String GET_BBS_TOPIC_INFO = ServerUrls.ApiUrls.bbsTopicInfoUrl;
    public static final String SET_BBS_TOPIC_GOOD = ServerUrls.ApiUrls.bbsAddGoodUrl;
    public static final String addTopicUrl = ServerUrls.ApiUrls.bbsAddTopicUrl;
    public static final String replyUrl = ServerUrls.ApiUrls.bbsReplyTopicUrl;
    public static final String uploadPictureUrl = ServerUrls.ApiUrls.uploadPictureUrl;
}
