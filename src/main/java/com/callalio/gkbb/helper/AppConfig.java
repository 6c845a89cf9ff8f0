package com.callalio.gkbb.helper;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;

/**
 * Addresses of the radio and knowledge server, the broadcast actions the audio screens and the
 * audio service exchange, and the play state they share.
 * A URL ending in "?" or "=" takes the rest of its query from the caller.
 */
public class AppConfig {

    /**
     * Radio/knowledge server: the host comes from the build setting, the port is its own.
     */
    public static final String webBaseUrl = "http://" + BuildConfigUtil.serverHost + ":8036";

    // radio
    public static final String audioSortInfoUrl = webBaseUrl + "/Audio/GetAudioSortInfo";
    public static final String ALLAUDIO = webBaseUrl + "/Audio/GetAllAudio";
    public static final String Audio_RANK = webBaseUrl + "/Audio/GetAudioRank";
    public static final String audioAlbumUrl = webBaseUrl + "/Audio/GetRecommendAlbum";
    public static final String audioBySysUrl = webBaseUrl + "/Audio/GetAudioBySort";
    public static final String audioAlbumListByIdUrl = webBaseUrl + "/Audio/GetAlbumById";
    public static final String audioByIdUrl = webBaseUrl + "/Audio/GetAudioById";
    public static final String audioBrotherListUrl = webBaseUrl + "/Audio/GetBrotherList";
    public static final String audioUserCollectionUrl = webBaseUrl + "/Audio/UserCollection";
    public static final String collectionListUrl = webBaseUrl + "/Audio/GetCollectionList";
    public static final String flowerAudioUrl = webBaseUrl + "/Audio/AddFlower?audioID=";
    public static final String diffFlowerAudioUrl = webBaseUrl + "/Audio/AddEgg?audioID=";
    public static final String singleAudioCounterUrl = webBaseUrl + "/Audio/AddCounter?audioID=";
    public static final String downloadUrl = webBaseUrl + "/Audio/Download?";

    // ads
    public static final String Ad_LIST = webBaseUrl + "/SystemAd/GetAdList";
    public static final String addSystemAdHitUrl = webBaseUrl + "/SystemAd/AddHit";

    // knowledge
    public static final String userHomeSubjectListUrl = webBaseUrl + "/Study/GetUserHomeSubjectList";
    public static final String subjectByUserUrl = webBaseUrl + "/Study/GetSubjectByUser?";
    public static final String studyListUrl = webBaseUrl + "/Study/GetStudyList";
    public static final String studyInfoByIdUrl = webBaseUrl + "/Study/GetStudyInfoById";

    // search and support
    public static final String fullTextSearchUrl = webBaseUrl + "/Search/FullTextSearch";
    public static final String errorRecordUrl = webBaseUrl + "/Support/ErrorRecord?type=";

    // images (name appended)
    public static final String audioIconUrl = webBaseUrl + "/Upload/AudioIcon/";
    public static final String audioIconUploadUrl = webBaseUrl + "/Upload/AudioIcon/";
    public static final String systemAdIconUrl = webBaseUrl + "/Upload/SystemAd/";
    public static final String studyIconUrl = webBaseUrl + "/Upload/StudyIcon/";
    public static final String studySubjectIconUrl = webBaseUrl + "/Study/GetSubjectIcon";
    public static final String newsPictureUrl = webBaseUrl + "/Upload/News/";

    // broadcast actions
    private static final String ACTION_PREFIX = "com.callalio.gkbb.action.";
    public static final String audioPlayAction = ACTION_PREFIX + "AUDIO_PLAY";
    public static final String audioPlayControlAction = ACTION_PREFIX + "AUDIO_PLAY_CONTROL";
    public static final String audioPlayerServiceAction = ACTION_PREFIX + "AUDIO_PLAYER_SERVICE";
    public static final String audioPlayNeedUpdateAction = ACTION_PREFIX + "AUDIO_PLAY_NEED_UPDATE";
    public static final String audioInfoBroadcastAction = ACTION_PREFIX + "AUDIO_INFO";
    public static final String audioLoadingFragmentAction = ACTION_PREFIX + "AUDIO_LOADING_FRAGMENT";
    public static final String audioFileIdKey = ACTION_PREFIX + "AUDIO_FILE_ID";
    public static final String lockScreenAction = ACTION_PREFIX + "LOCK_SCREEN";
    public static final String detailAction = ACTION_PREFIX + "DETAIL";
    public static final String commentFragmentAction = ACTION_PREFIX + "COMMENT_FRAGMENT";
    public static final String synchronizeFragmentAction = ACTION_PREFIX + "SYNCHRONIZE_FRAGMENT";
    /** The service sends it (as audioFileIdKey) once a new file plays; the lists redraw on it. */
    public static final String specialAlbumAdapterChangeStateAction = audioFileIdKey;

    /**
     * BehaviorPrefs key: whether the float window guide is still to be shown.
     */
    public static final String floatWindowGuideKey = "float_window_guide";

    // shared play state
    /** audioId of the audio being played or about to be played. */
    public static String currentPlayAudioId = "";
    /** audioFileId of the audio being played; empty when stopped. */
    public static String currentPlayAudioFileId = "";
    /** True while the player is playing. */
    public static boolean isPlaying = false;
    /** True while playback is paused by the user (lock screen, float window). */
    public static boolean isPausedByUser = false;
    public static boolean stopAfterFinish = false;
    public static boolean isFloatWindowGuideShown = false;
    public static String currentAudioId = "";
    public static String playingAudioFileId = "";
}
