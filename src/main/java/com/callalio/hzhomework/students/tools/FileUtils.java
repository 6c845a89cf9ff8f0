/*
 * Reads, writes and copies files, mostly under the app's external Downloads directory. readFile
 * treats its file as a cache that expires one minute after the time stored under
 * GET_EXAM_LIST_TIME and deletes it once stale. writeFile creates the directory and file as needed
 * and writes the content as UTF-8.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * Reassigned by every readFile and writeFile call to the app's external Downloads directory.
     */
    public static File downloadDir;

    public static String readFile(Context context, String fileName) {
        String savePath = "";
        downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        savePath = downloadDir + File.separator + fileName;
        StringBuilder result = new StringBuilder();
        File file = new File(savePath);
        if (!file.exists()) {
            return "";
        }

        try {
            long send_time = SharedPrefs.getLong("GET_EXAM_LIST_TIME");
            long currentTime = System.currentTimeMillis();
            // The file is stale after 60 000 ms. A time stored 30 s ago lets the file be read,
            // while one stored 61 s ago deletes it and returns an empty string.
            if (currentTime-send_time> 60 * 1000) {
                file.delete();
                return "";
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            // Every line gains a newline, the last one included, so a two-line file with no final
            // newline still comes back ending in one.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
            fileInputStream.close();
        } catch (Exception e) {
            // On a read error, the text gathered so far is returned.
            LogUtil.logDebug("read_file", e.getMessage());
        }
        return result.toString();

    }

    public static boolean writeFile(Context context, String name, String content) {
        downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        try {
            //在指定的文件夹中创建文件
            if (!downloadDir.exists())
                downloadDir.mkdirs();
            File saveFilePath = new File(downloadDir, name);
            if (!saveFilePath.exists()) {
                // An existing file skips createNewFile, and the stream below then truncates and
                // overwrites it.
                saveFilePath.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(saveFilePath);
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            writer.write(content);
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception interrupts creating or writing the file.
        return false;
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            // A missing source returns silently without creating the target.
            if (!oldFile.exists()) {
                return;
            }
            int byteNum;
            try (FileInputStream in = new FileInputStream(oldPath);
                 FileOutputStream out = new FileOutputStream(newPath)) {
                // Copies in 1024-byte chunks. Try-with-resources closes both streams even when a
                // read or write fails.
                byte[] bytes = new byte[1024];
                while ((byteNum = in.read(bytes)) != -1) {
                    out.write(bytes, 0, byteNum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted(){
        // True only for MEDIA_MOUNTED, so read-only and all other states report false.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

}
