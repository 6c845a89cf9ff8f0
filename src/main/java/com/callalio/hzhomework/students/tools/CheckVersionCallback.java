/*
 * Handles the version-check reply for an UpdateVersion. It stores the server version and force
 * flag on the updater and compares the server version with the installed one. It then ends in
 * either notifyHasNewVersion or notifyNoNewVersion. A prompt whose date and version match the
 * values kept in SharedPrefs for today is skipped. A null response or a failed request also ends
 * in notifyNoNewVersion.
 */
package com.callalio.hzhomework.students.tools;

import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.CommonBean.CheckVersionBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

class CheckVersionCallback extends BaseCallback<CheckVersionBean>{

    final UpdateVersion updater;
    final String currentVersion;

    CheckVersionCallback(UpdateVersion updater, String currentVersion){
        this.updater = updater;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSuccess(CheckVersionBean response) {
        if (response != null) {
            CheckVersionBean.DataBean dataBean = response.getData();
            if (dataBean.isNewVersion()) {
                // Spaces are removed before the value is stored and compared, so "1.2. 3" becomes
                // "1.2.3".
                final String version = dataBean.getVersionCode().replace(" ", "");
                updater.newVersion = version;
                boolean needUpdate = AnswerUtils.compareVersion(currentVersion, updater.newVersion);
                //是否需要更新版本
                if (needUpdate) {
                    String versionInforStr = dataBean.getVersionInfo();
                    String downloadUrl = dataBean.getVersionPath();
                    updater.forceUpdate = dataBean.isVersionForce();
                    String checkVersionDate = SharedPrefs.getString("xueyistudent_checkVersionDate");
                    String checkNewVersion = SharedPrefs.getString("xueyistudent_checkNewVersion");
                    // If the stored check date equals today's yyyy-MM-dd date and the stored
                    // version equals the server version, no prompt is shown. Otherwise the update
                    // notes and download URL are passed on.
                    if (checkVersionDate.equals(DateFormatUtil.getTodayDate()) && checkNewVersion.equals(updater.newVersion)) {
                        updater.notifyNoNewVersion();
                    } else {
                        updater.notifyHasNewVersion(versionInforStr, downloadUrl);
                    }
                } else {
                    // Only a user-initiated check gets the "no new version" toast; automatic
                    // checks stay silent.
                    if (updater.manualCheck) {
                        ToastUtil.showToast(updater.appContext, updater.appContext.getString(R.string.update_no_new_version), Toast.LENGTH_SHORT);
                    }
                    updater.notifyNoNewVersion();
                }
            } else {
                if (updater.manualCheck) {
                    ToastUtil.showToast(updater.appContext, updater.appContext.getString(R.string.update_no_new_version), Toast.LENGTH_SHORT);
                }
                updater.notifyNoNewVersion();
            }
            // The privacy version is saved whatever the update outcome, but only for a non-null
            // response.
            int userPrivacyVersion = dataBean.getUserPrivacy();
            updater.saveUserPrivacyVersion(userPrivacyVersion);
        } else {
            updater.notifyNoNewVersion();
        }
    }

    @Override
    public void onFail(String error) {
        LogUtil.logDebug("updateversion", "onfail");
        updater.notifyNoNewVersion();
    }
}
