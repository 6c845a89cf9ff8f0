package com.callalio.hzhomewok.basemodule.config;

/**
 * Build settings shared by the modules: which server family the app talks to (buildType), the
 * version label shown to the user (VERSION_TYPE), the bits of the server's feature switch code
 * (SwitchFlag) and the host of the debug/test servers (serverHost).
 */
public class BuildConfigUtil {

    /**
     * Server family. ServerUrls picks the API, web and file hosts from it; the sign secret and the
     * pay cashier follow it too.
     */
    public enum BuildType {
        Debug, Test, PreRelease, Release
    }

    /**
     * Version label of the package (About page).
     */
    public enum Variant {
        Debug, Test, PreRelease, Release
    }

    public static BuildType buildType = BuildType.Debug;

    public static Variant VERSION_TYPE = Variant.Debug;

    /**
     * Host of the debug/test servers, read once at start from the system property
     * "app.server.host"; this machine when it is not set. The ports stay those of each server.
     */
    public static String serverHost = System.getProperty("app.server.host", "127.0.0.1");

    /**
     * Bits of the server switch code (GetUnreadInfoCount Data.Switch, kept as pref SWITCH_CODE).
     * A feature is closed when all bits of its flag are set in the code.
     */
    public enum SwitchFlag {
        SEARCH_QUES(4),
        VIDEO(8),
        PAPER(16),
        RADIO(32);

        private final int value;

        SwitchFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
