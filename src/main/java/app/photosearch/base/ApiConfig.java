package app.photosearch.base;

import android.content.Context;
import android.os.Environment;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;

import java.io.File;

/**
 * Settings of the photo search module: its server addresses, the options the host app sets
 * before opening it (DpUtils) and where it keeps its pictures.
 */
public class ApiConfig {

    /**
     * Photo search server; the host comes from the build setting, the port is its own.
     */
    public static String getBaseUrl() {
        return "http://" + BuildConfigUtil.serverHost + ":8036";
    }

    /**
     * Second address of the same server, used by the SSL client.
     */
    public static String getSecondaryBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Options and user data handed over by the host app.
     */
    public static class DpUtils {
        public static final String EXTRA_SEARCH_CONTENT = "EXTRA_SEARCH_CONTENT";

        /** Request headers are added only when a token is set. */
        public static String userToken;
        public static String userCode = "";
        public static String userAppId = "";
        public static int userOfficial;

        public static String searchContent;
        /** Photo search (true) or search-and-print (false). */
        public static boolean isPhotoSearch = true;
        public static boolean isTeacher = false;
        public static boolean showWrongBook = true;
        public static boolean showQuesInfo = true;
    }

    public static class Web {
        public static final String printerUrl = getBaseUrl() + "/Printer/Index";
    }

    /**
     * Directory of the photos taken for a search; ends with a separator and exists on return.
     */
    public static class PathUtils {
        public static String getDirPath(Context context) {
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photosearch");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath() + File.separator;
        }
    }

    /**
     * Directory of the downloaded original images; emptied when the result screen closes.
     */
    public static class Paths {
        public static String getImageDir(Context context) {
            return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photosearch_image").getAbsolutePath()
                    + File.separator;
        }
    }
}
