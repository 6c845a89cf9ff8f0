/*
 * Chooses server base addresses from BuildConfigUtil.buildType and BuildConfigUtil.serverHost,
 * builds every endpoint and page URL from them in the nested ApiUrls class, and gives local
 * storage paths in StorageDirs. The private base-URL getters are read only by ApiUrls. ApiUrls
 * fills all of its fields once, when that class is first used, so its strings reflect the build
 * type and host as they stood at that moment. StorageDirs resolves its public folders at class
 * load and its app-specific folders on each call from a Context. GradeLevel lists the three school
 * stages.
 */
package com.callalio.hzhomework.students.constant;

import android.content.Context;
import android.os.Environment;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;

import java.io.File;
import java.util.Objects;

public class ServerUrls {

    /**
     * Points at the pdf.js viewer page bundled in the app assets; a PDF location appended after it
     * becomes the value of the viewer's file query parameter.
     */
    public static String pdfViewerPrefix = "file:///android_asset/pdfjs/web/viewer.html?file=";

    public static String pdfSuffix = ".pdf";

    /**
     * Not final and starts at 0; nothing in this class writes it.
     */
    public static int userPrivacyVersion;
    /**
     * config about oss
     */
    public static String getOssBaseUrl() {
        String baseUrl = BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug
                ? "http://" + BuildConfigUtil.serverHost + ":8037" : "https://oss.app.example"; // Debug: the debug file host
        return baseUrl;
    }


    private static String getWebBaseUrl() {
        String baseUrl = "http://www.app.example";
        // There is no default branch, so any build type not named here keeps the initial host.
        switch (BuildConfigUtil.buildType) {
            case Debug:
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8012";
                break;
            case Test:
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8005";  //测试环境
                break;
            case PreRelease:
                // Unlike the Debug and Test cases, PreRelease ignores serverHost and uses a fixed
                // host.
                baseUrl = "http://test.app.example";
                break;

        }
        return baseUrl;
    }

    /**
     * Every API endpoint in ApiUrls starts with this value through the cached apiBaseUrl field.
     * The method itself is public and recomputes the value on each call, so direct callers see the
     * current build type, while ApiUrls keeps the value from its first use.
     */
    public static String getApiBaseUrl() {
        String baseUrl = "https://api.app.example";
        switch (BuildConfigUtil.buildType) {
            case Debug:
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8036";
                break;
            case Test:
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8034";  //测试环境
                break;
            case PreRelease:
                // PreRelease still uses serverHost here, on port 8016, whereas the web base
                // switches to a fixed host for the same build type.
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8016";
                break;
        }
        return baseUrl;
    }

    /**
     * Same host for every build type, so the HTML page URLs in ApiUrls never follow the Debug or
     * Test hosts.
     */
    private static String getStaticBaseUrl() {
        return "https://static.app.example";
    }

    /**
     * Only Debug overrides the default; Test and PreRelease uploads use the initial file host.
     */
    private static String getFileBaseUrl() {
        String baseUrl = "http://file.app.example";
        switch (BuildConfigUtil.buildType) {
            case Debug:
                // Same port as the Debug OSS base, so in Debug the upload URL and OSS image URLs
                // point to one server address.
                baseUrl = "http://" + BuildConfigUtil.serverHost + ":8037";
                break;
        }
        return baseUrl;
    }


    /**
     * all api urls
     */
    public static final class ApiUrls {

        /**
         * base url for articles
         */
        public static String cvBaseUrl = BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Debug
                ? "http://" + BuildConfigUtil.serverHost + ":8012" : "http://cv.app.example"; // Debug: the debug web host

        /**
         * Holds the literal placeholder {vosskey}, which is not substituted here; the OSS base is
         * read only once, when ApiUrls initializes.
         */
        public static String ossImageUrlTemplate = ServerUrls.getOssBaseUrl() + "/{vosskey}.jpg";

        /**
         * Static fields initialize in textual order, so this field must stay above every field
         * that concatenates it; a simple-name use placed earlier would be an illegal forward
         * reference and would not compile.
         */
        private static String apiBaseUrl = ServerUrls.getApiBaseUrl();

        /**
         *   bbs
         */
        //获取用户是属于哪里个班级
        public static String bbsUserClassListUrl = apiBaseUrl +"/Student/BBS/GetStudentUserClassList";
        //获取帖子列表
        public static String bbsTopicListUrl = apiBaseUrl +"/Student/BBS/GetTopicList";
        //获取帖子详情
        public static String bbsTopicInfoUrl = apiBaseUrl +"/Student/BBS/GetTopicInfo";
        //点赞
        public static String bbsAddGoodUrl = apiBaseUrl +"/Student/BBS/AddGood";
        //回复
        public static String bbsReplyTopicUrl = apiBaseUrl +"/Student/BBS/ReplyTopic";
        //发帖
        public static String bbsAddTopicUrl = apiBaseUrl +"/Student/BBS/AddTopic";


        /**
         * upload image
         */
        public static String uploadPictureUrl = getFileBaseUrl() + "/upload/uploadpicture";

        /**
         * login
         */
        public static String loginUrl = apiBaseUrl + "/Common/User/Login";
        public static String appLoginUrl = apiBaseUrl + "/Common/User/AppLogin";

        /**
         * about feedback
         */
        public static final String addFeedbackUrl = apiBaseUrl + "/Common/User/AddFeedBack";

        /**
         * about my homework
         */
        public static final String hasHomeworkSubjectListUrl = apiBaseUrl + "/Student/HomeWorks/GetHasHomeWorkSubjectList";
        /**
         * From here down the endpoint strings are final; the bbs, upload and login strings above
         * are plain static fields that can be reassigned at run time.
         */
        public static final String homeworkListUrl = apiBaseUrl + "/Student/HomeWorks/GetHomeWorkList";
        public static final String homeworkDetailsUrl = apiBaseUrl + "/Student/HomeWorks/GetMobileHomeworkDetailsNew";
        public static final String homeworkStructureUrl = apiBaseUrl + "/Student/HomeWorks/GetHomeWorkStructure";
        public static final String homeworkSubmitUrl = apiBaseUrl + "/Student/HomeWorks/HomeWorkSubmit2";
        public static final String completedHomeworkUrl = apiBaseUrl + "/Student/HomeWorks/GetCompletedHomeWork";
        public static final String examinationResultUrl = apiBaseUrl + "/Student/HomeWorks/GetExaminationResult";
        public static final String appraiseHomeworkListUrl = apiBaseUrl + "/Student/Appraise/GetAppraiseHomeWorkList";
        public static final String appraiseUserListUrl = apiBaseUrl + "/Student/Appraise/AppraiseHomeWorkUserList";
        public static final String appraiseHomeworkUrl = apiBaseUrl + "/Student/Appraise/GetHomeWork";
        public static final String exitAppraiseUrl = apiBaseUrl + "/Student/Appraise/ExitAppraise";
        public static final String appraiseUrl = apiBaseUrl + "/Student/Appraise/Appraise";

        /**
         * about mistake
         */
        public static final String mistakeSubjectsUrl = apiBaseUrl + "/Student/Mistakes/GetMistakeSubjects";
        public static final String mistakeObjListUrl = apiBaseUrl + "/Student/Mistakes/GetMistakeObjList";
        public static final String deleteMistakeByIdUrl = apiBaseUrl + "/Student/Mistakes/DeleteMistakeById";
        public static final String deleteMistakeUrl = apiBaseUrl + "/Student/Mistakes/DeleteMistake";

        /**
         * about scoreOrder
         */
        public static final String completedHomeworkScoreListUrl = apiBaseUrl + "/Student/ScoreOrder/GetCompletedHomeWorkList";
        public static final String studentScoreOrderUrl = apiBaseUrl + "/Student/ScoreOrder/GetStudentScoreOrder";

        public static final String setUserPlatformUrl = apiBaseUrl + "/Common/User/SetUserPlatform";

        /**
         * about message
         */
        public static final String messageListUrl = apiBaseUrl + "/Student/Message/GetMessageList";
        public static final String deleteMessageUrl = apiBaseUrl + "/Student/Message/DeleteMessage";

        public static final String judgeHomeworkStatusUrl = apiBaseUrl + "/Student/HomeWorks/JudgeHomeWorkStatus";

        /**
         * about change password and bind phone
         */
        public static final String sendValidationCodeUrl = apiBaseUrl + "/Common/User/SendValidationCode";
        public static final String sendValidationCodeExtUrl = apiBaseUrl + "/Common/User/SendValidationCodeExt";
        public static final String verifyCodeUrl = apiBaseUrl + "/Common/User/VarificationCode";
        public static final String modifyPasswordUrl = apiBaseUrl + "/Common/User/ModifyPassword";
        public static final String forgetPasswordUrl = apiBaseUrl + "/Common/User/ForgetModifyPassword";
        public static final String modifyPasswordAndPhoneUrl = apiBaseUrl + "/Common/User/ModifyPasswordAndPhone";

        /**
         * about add question
         */
        public static final String addDifficultQuesUrl = apiBaseUrl + "/Student/Mistakes/AddStudentDifficultQues";
        public static final String addErrorQuesUrl = apiBaseUrl + "/Student/Mistakes/AddErrorQues";

        /**
         * about myInfo
         */
        public static final String getUserInfoByNameUrl = apiBaseUrl + "/Common/User/GetUserInfoByName";
        public static final String modifyUserPhoneUrl = apiBaseUrl + "/Common/User/ModifyUserPhone";

        public static final String addAnswerImageUrl = apiBaseUrl + "/Student/HomeWorks/AddAnswerImg";

        public static final String uploadPaperImageUrl = apiBaseUrl + "/Student/ValuablePaper/UploadImage";

        /**
         * about article
         */
        public static final String showArticleUrl = cvBaseUrl + "/ShowArticle.aspx";
        /**
         * Built on cvBaseUrl, which in Debug is serverHost on port 8012, the same as the Debug web
         * base. This URL already carries a query string, so extra parameters must be joined with
         * &, while showArticleUrl needs a ? before its first parameter.
         */
        public static final String showArticleClassUrl = cvBaseUrl + "/ShowArticleClass.aspx?IntroNum=80";

        /**
         * commodity and order
         */
        public static final String commoditiesUrl = apiBaseUrl + "/Student/Pay/GetCommoditys";
        public static final String createOrderUrl = apiBaseUrl + "/Student/Pay/CreateOrder";

        /**
         * content notice
         */
        public static final String noticeSendListUrl = apiBaseUrl + "/Common/Notices/GetNoticeSendList";
        public static final String noticeDeletedListUrl = apiBaseUrl + "/Common/Notices/GetNoticeDeletedList";
        public static final String noticeInfoUrl = apiBaseUrl + "/Common/Notices/GetNoticeInfo";
        public static final String deleteNoticeUrl = apiBaseUrl + "/Common/Notices/DeleteNoticeSendByNoticeId";
        public static final String unreadNoticeCountUrl = apiBaseUrl + "/Common/Notices/GetUnreadInfoCount";

        /**
         * about video
         */
        public static final String userVideoInfoUrl = apiBaseUrl + "/Student/Video/GetUserVideoInfro";
        public static final String addVideoReportUrl = apiBaseUrl + "/Common/UserVideo/AddVideoReport";
        public static final String userVideosUrl = apiBaseUrl + "/Student/Video/GetUserVideos";
        public static final String subjectPercentListUrl = apiBaseUrl + "/Student/IndividualityLearn/GetSubjectPercentList";
        public static final String knowWellKpointListUrl = apiBaseUrl + "/Student/IndividualityLearn/GetKpointKnowWellList";
        public static final String updatePlayTimesUrl = apiBaseUrl + "/Common/UserVideo/UpdatePlayTimesByVideoId";

        public static final String sendLoginCodeUrl = apiBaseUrl + "/Common/User/SendLoginValidationCode";
        public static final String messageLoginUrl = apiBaseUrl + "/Common/User/MessageLogin";

        /**
         * about report
         */
        public static final String individualityReportListUrl = apiBaseUrl + "/Student/IndividualityLearn/GetIndividuationReportList";
        public static final String discountUrl = apiBaseUrl + "/Student/IndividualityLearn/GetDiscount";
        public static final String reportSubjectListUrl = apiBaseUrl + "/Student/IndividualityLearn/GetReportSubjectList";
        public static final String payForReportUrl = apiBaseUrl + "/Student/IndividualityLearn/PayForReport";
        public static final String individualityAnswerUrl = apiBaseUrl + "/Student/IndividualityLearn/IndividualityAnswer";
        public static final String recordQuesUrl = apiBaseUrl + "/Student/IndividualityLearn/RecordQues";

        /**
         * about valuable paper
         */
        public static final String paperNoticesUrl = apiBaseUrl + "/Student/ValuablePaper/GetPaperNotices";
        public static final String synthesisPaperListUrl = apiBaseUrl + "/Student/ValuablePaper/v2/GetSynthesisPaperList";
        public static final String valuablePaperListUrl = apiBaseUrl + "/Student/ValuablePaper/GetValuablePaperList";
        public static final String donePaperListUrl = apiBaseUrl + "/Student/ValuablePaper/GetDonePaperList";
        public static final String submitPaperUrl = apiBaseUrl + "/Student/ValuablePaper/SubmitPaper";
        public static final String paperPurchaseListUrl = apiBaseUrl + "/Student/ValuablePaper/GetPaperPurchaseList";

        /**
         * about refund
         */
        public static final String refundOrderUrl = apiBaseUrl + "/Student/Pay/GetRefundOrder";
        public static final String addRefundUrl = apiBaseUrl + "/Student/Pay/AddRefund";
        public static final String closeRefundUrl = apiBaseUrl + "/Student/Pay/CloseRefund";

        /**
         * third party authorize
         */
        public static final String thirdAuthorizeUrl = apiBaseUrl + "/Common/User/GetThirdAuthorize";
        public static final String loginFreeUrl = apiBaseUrl + "/Student/TestingService/GetLoginFreeUrl";

        public static final String postErrorQuesUrl = apiBaseUrl + "/Teacher/QuesStatistics/PostErrorQues";

        public static final String homeAnswerCardUrl = apiBaseUrl + "/Student/HomeWorks/GetHomeAnswerCard";
        public static final String errorReworkUrl = apiBaseUrl + "/Student/Mistakes/ErrorRework";
        public static final String doErrorQuesUrl = apiBaseUrl + "/Student/Mistakes/DoErrorQues";

        /**
         * about key
         */
        public static final String useKeyUrl = apiBaseUrl + "/Common/User/UseKey";

        /**
         * for examination
         */
        public static final String examinationHomeworkListUrl = apiBaseUrl + "/Student/HomeWorks/GetExaminationHomeWorkList";
        public static final String examinationSubmitUrl = apiBaseUrl + "/Student/HomeWorks/ExaminationSubmitAnswer";
        //考试banner
        public static final String examinationBannerUrl = apiBaseUrl + "/Student/HomeWorks/GetExaminationBanner";

        /**
         * Each web page URL here ends in ?, so callers append only name=value pairs; appending
         * id=5 to homeworkPayUrl gives a URL ending in /h5/HomeworkPay?id=5.
         */
        public static final String appReportInfoUrl = getWebBaseUrl() + "/Student/IndividualityLearn/AppReportInfo?";
        public static final String examinationReportUrl = getWebBaseUrl() + "/activity/examination/report?";
        public static final String examinationVideoUrl = getWebBaseUrl() + "/activity/examination/examvideo?";
        public static final String homeworkPayUrl = getWebBaseUrl() + "/h5/HomeworkPay?";
        public static final String selfStudyPayUrl = getWebBaseUrl() + "/h5/SelfStudyPay?";

        /**
         * config about html
         */
        public static final String reportHtmlUrl = getStaticBaseUrl() + "/jqzy/html/report.html";
        public static final String wxPayHtmlUrl = getStaticBaseUrl() + "/jqzy/html/wxpay.html";

        /**
         * Like the report and pay pages above, these pages come from the static host and never
         * vary with build type.
         */
        public static final String helpHtmlUrl = getStaticBaseUrl() + "/jqzy/html/mhelp.html";
        public static final String agreementHtmlUrl = getStaticBaseUrl() + "/jqzy/html/agreement-jzjxt.html"; //服务协议
        public static final String privacyStudentHtmlUrl = getStaticBaseUrl() + "/jqzy/html/privacy-jzjxt-student.html"; //个人版隐私政策
        public static final String privacyChildrenHtmlUrl = getStaticBaseUrl() + "/jqzy/html/privacy-jzjxt-children.html"; //儿童版隐私政策
        public static final String accusationHtmlUrl = getStaticBaseUrl() + "/jqzy/html/accusation.html";   //侵权处理
        public static final String accountLogoutHtmlUrl = getStaticBaseUrl() + "/jqzy/html/account-logout.html";   //注销说明

        public static final String xieyiHtmlUrl = getStaticBaseUrl() + "/jqzy/xieyi/html/xieyi.html"; // 增值服务协议

    }


    /**
     * where to save different temp file, composed as follows:
     * <ul>
     * <li>externalStorageDir: /storage/emulated/0</li>
     * <li>files: a sub-dir of "/Android/data/[your_package_name]"</li>
     * </ul>
     */
    public static final class StorageDirs {

        /**
         * default public dir, like "/storage/emulated/0"
         */
        public static final String externalStorageDir = String.valueOf(Environment.getExternalStorageDirectory());

        /**
         * public dir inside DCIM, like "/storage/emulated/0/DCIM/xueyihzstudents/"
         */
        private static final String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        /**
         * Resolved once at class load from the public DCIM folder and ends with a separator, so a
         * file name can be appended directly; nothing here creates the folder.
         */
        public static final String studentsDir = dcimDir + File.separator + "xueyihzstudents" + File.separator;

        /**
         * dir to store temp file, which will be deleted when app uninstalled.
         * path: "/storage/emulated/0/Android/data/[your_package_name]/files/Download/file_temp/"
         * @param context context
         * @return path
         */
        public static String getTempFileDir(Context context) {
            // getExternalFilesDir can return null when shared storage is unavailable, and
            // requireNonNull turns that into an immediate NullPointerException. The method returns
            // only a path and does not create file_temp.
            return Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + File.separator + "file_temp" + File.separator;
        }

        /**
         * dir for image store
         * path: "/storage/emulated/0/Android/data/[your_package_name]/files/Pictures/image"
         * @param context context
         * @return path
         */
        public static String getImageDir(Context context) {
            // Same null rule as getTempFileDir; the trailing separator lets callers append a file
            // name directly.
            return Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath() + File.separator + "image" + File.separator;
        }

        /**
         * Shares the Pictures root with getImageDir but uses a temp sibling folder, so files here
         * stay apart from those in image.
         */
        public static String getTempImageDir(Context context) {
            return Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath() + File.separator + "temp" + File.separator;
        }

    }



    /**
     * define the three grade levels.
     */
    public enum GradeLevel {
        /**
         * Declaration order fixes ordinal(): PRIMARY is 0, JUNIOR_MIDDLE 1 and SENIOR_MIDDLE 2, so
         * reordering changes any value that depends on ordinal or compareTo.
         */
        PRIMARY, JUNIOR_MIDDLE, SENIOR_MIDDLE
    }

}
