/*
 * Background task that replaces any existing file at the activity's imageUri with the captured
 * bytes, then signals finishHandler to close the activity with RESULT_OK. A failed write is only
 * logged, and the camera screen stays open.
 */
package com.callalio.hzhomework.students.camera;

import com.callalio.hzhomework.students.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageWriter implements Runnable {
    final CameraActivity.CameraEventListener listener;
    final byte[] data;

    ImageWriter(CameraActivity.CameraEventListener listener, byte[] data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        File file = new File(listener.activity.imageUri);
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(data);
            output.flush();
            output.close();
            // Sent only after the bytes were written without an exception, so RESULT_OK implies
            // the file was stored.
            listener.activity.finishHandler.sendEmptyMessage(0);
            LogUtil.logDebug("CameraActivity", "Success write to " + file);
        } catch (IOException ioe) {
            LogUtil.logDebug("CameraActivity", "Cannot write to " + file);
        }
    }
}
