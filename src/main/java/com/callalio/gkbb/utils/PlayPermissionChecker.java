/*
 * Decides whether an audio URL may be played. Any network connection allows it. Otherwise only an
 * already downloaded copy in the audio directory does, and a toast is shown when that copy is
 * missing.
 */
package com.callalio.gkbb.utils;

import android.text.TextUtils;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.StringResources;

import java.io.File;

public class PlayPermissionChecker {

    public static boolean canPlay(String audioUrl) {
        if (CommonUtil.isNetworkAvailable()) {
            Logger.error("canPlay1111111111113==1");
            return true;
        }

        if (TextUtils.isEmpty(audioUrl)) {
            Logger.error("canPlay1111111111112==0");
            return false;
        }

        // The local copy is looked up by the URL's file name under getAudioDir, so downloads must
        // be saved under that same name for offline playback to pass.
        String fileName = FileUtil.getFileName(audioUrl);
        String audioFilePath = StoragePaths.getAudioDir() + File.separator + fileName;
        File audioFile = new File(audioFilePath);
        if (!audioFile.exists()) {
            ToastUtil.showToast(AudioApplication.appContext.getResources().getText(
                    StringResources.app_audio_play_havenointernet));
            Logger.error("canPlay1111111111110==0");
            return false;
        } else {
            Logger.error("canPlay1111111111111==1");
            return true;
        }
    }

}
