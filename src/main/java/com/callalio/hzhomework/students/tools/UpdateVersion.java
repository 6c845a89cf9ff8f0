/*
 * Checks the server for a newer app version and reports results through an optional
 * UpdateListener. checkForUpdate signs the product code and current version code, then sends the
 * request asynchronously, and CheckVersionCallback receives this instance and the current version.
 * The notify helpers do nothing when no listener is set, so setUpdateListener should be called
 * before checkForUpdate.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;

import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.famousvideo.api.CommonApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateVersion {

    private UpdateListener updateListener;
    String newVersion;
    /**
     * Package-private, so other classes in this package can set it. notifyHasNewVersion passes it
     * to the listener together with newVersion.
     */
    boolean forceUpdate = false;
    boolean manualCheck;
    Context appContext;

    public UpdateVersion(Context appContext) {
        // Delegates with needTip false, so manualCheck is false.
        this(appContext, false);
    }

    public UpdateVersion(Context appContext, boolean needTip) {
        this.appContext = appContext;
        manualCheck = needTip;
    }

    private void notifyNewUserPrivacy() {
        if (updateListener != null) {
            updateListener.onNewUserPrivacy();
        }
    }

    final void notifyNoNewVersion() {
        if (updateListener != null) {
            updateListener.onNoNewVersion();
        }
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void checkForUpdate() {
        // The string resource is looked up by its name, produce_number, through ResourceUtils.
        String productCode = appContext.getResources().getString(ResourceUtils.getStringId(appContext, "produce_number"));
        final String curVersion = AppInfoUtil.getVersionCode(appContext);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productcode", productCode);
        paramsMap.put("versioncode", curVersion);
        // The sign is computed over productcode and versioncode only, before sign itself is added
        // to the map.
        String sign = SignUtil.generateSign(paramsMap);
        paramsMap.put("sign", sign);
        // enqueue returns at once, and the response is handled later by CheckVersionCallback, not
        // by this method.
        RetrofitClient
                .getInstance()
                .create(CommonApi.class)
                .checkAppVersion(paramsMap)
                .enqueue(new CheckVersionCallback(this, curVersion));
    }

    /**
     * Only a higher version is stored, and ServerUrls.userPrivacyVersion is static, so it is shared by
     * all instances. Example: flag 0 and version 3 saves silently; flag 3 and version 4 saves,
     * sets the dialog flag and notifies.
     */
    void saveUserPrivacyVersion(int versionId) {
        if (versionId > ServerUrls.userPrivacyVersion) {
            SharedPrefs.putInt(SharedPrefs.USER_PRIVACY_VERSION, versionId);
            int oldVersion = ServerUrls.userPrivacyVersion;
            ServerUrls.userPrivacyVersion = versionId;
            // 仅在已有旧版本时提示用户重新确认协议
            if (oldVersion > 0) {
                SharedPrefs.putBoolean(SharedPrefs.SHOW_AGREEMENT_DIALOG, true);
                notifyNewUserPrivacy();
            }
        }
    }

    /**
     * newVersion and forceUpdate are read from fields, so they must be set before
     * this call.
     */
    final void notifyHasNewVersion(final String versionInfo, final String downloadUrl) {
        if (updateListener != null) {
            updateListener.onHasNewVersion(newVersion, versionInfo, forceUpdate, downloadUrl);
        }
    }

    /**
     * Callbacks for a privacy-policy update, no new version and an available new version.
     */
    public interface UpdateListener {
        void onNewUserPrivacy();
        void onNoNewVersion();
        void onHasNewVersion(String newVersion, String versionInfo, boolean forceUpdate, String downloadUrl);
    }

}
