/*
 * Uploads one picture to an OSS bucket after copying it into a temporary directory and compressing
 * it. prepareUpload copies the source into cacheDir and hands the copy to Luban.
 * ImageCompressListener then calls uploadImage with the compressed file, which builds an OSS
 * client, fires onStart and starts an asynchronous put. ImageUploadHandler, on the main looper,
 * delivers success or failure to ImageUploadCallback and then empties cacheDir. Since uploadImage
 * is package-private, outside callers begin with prepareUpload.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.BitmapRotationUtil;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.HexUtil;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.Luban;

/**
 * 提交图片
 */

public class ImageUploader {
    private final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String sourcePath;
    private String userId;

    private String paperId;
    Context context;
    /**
     * prepareUpload appends a file name straight onto this path, so the value from getTempImageDir
     * is expected to end with a separator.
     */
    private final String cacheDir;
    private OSS ossClient;
    ImageUploadCallback callback;
    Handler handler;
    private final int successWhat = 1;
    private final int failureWhat = 2;

    public ImageUploader(Context context, String sourcePath, String paperId, String userId, ImageUploadCallback callback) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.paperId = paperId;
        this.userId = userId;
        this.callback = callback;
        cacheDir = ServerUrls.StorageDirs.getTempImageDir(context);
        initHandler();
    }

    /**
     * 清空缓存文件
     */
    final void clearCacheDir() {
        // Only the direct children are deleted, not the directory itself. A subdirectory that
        // still holds files stays, because File.delete does not remove a non-empty directory.
        File cachedDir = new File(cacheDir);
        if (cachedDir.exists()) {
            File[] files = cachedDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * A new generator is made on each call, so its sequence and last-timestamp state start fresh.
     * The id therefore comes from the current millisecond together with datacenter 5 and machine
     * 1.
     */
    private String nextFileName() {
        // 初始化一个雪花算法id生成器，datacenterId=5,machineId=1
        SnowflakeIdGenerator idWorker = new SnowflakeIdGenerator(5, 1);
        return String.valueOf(idWorker.nextId());
    }

    private void initHandler() {
        handler = new ImageUploadHandler(this, Looper.getMainLooper());
    }

    /**
     * 预备开始提交图片
     */
    public void prepareUpload() {
        File cachedDir = new File(cacheDir);
        if (!cachedDir.exists()) {
            cachedDir.mkdirs();
        }
        // For example, /sdcard/DCIM/a.jpg yields a.jpg, which is appended to cacheDir. With no
        // slash at all, lastIndexOf gives -1 and the whole path is used.
        String destPath = cacheDir + sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
        File destFile = new File(destPath);
        // The empty file is created first so copyFile has a target. If creation fails, the error
        // is only printed and the copy is still attempted.
        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //将当前图片拷贝到缓存目录
        FileUtils.copyFile(sourcePath, destPath);
        //将图片进行压缩操作
        compressImage(new File(destPath));
    }

    /**
     * 压缩图片
     */
    private void compressImage(File file) {
        // ignoreBy(100) sets Luban's size threshold below which files are left as they are, and
        // NonGifFilter excludes GIFs. launch starts the work, and the result reaches
        // ImageCompressListener.
        Luban.Builder image = Luban.with(context);
        image.load(file);
        image.ignoreBy(100);
        image.filter(new NonGifFilter(this));
        image.setCompressListener(new ImageCompressListener(this));
        image.launch();
    }

    /**
     * This runs on every uploadImage call, so each upload gets its own OSSClient with a default
     * ClientConfiguration.
     */
    private void initClient(Context context) {
        String[] ak = {"64692d79656b2d73736f2d62757473"};
        String[] sk = {"7465726365732d79656b2d73736f2d62757473"};
        String AK = decodeParts(ak);
        String SK = decodeParts(sk);
// 使用默认的ClientConfiguration。
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AK, SK);
        ClientConfiguration conf = new ClientConfiguration();
// 创建OSSClient实例。
        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 开始提交文件
     */
    void uploadImage(String filePath) {
        initClient(context);
        if (callback != null) callback.onStart();
        // The size array is read from the file being uploaded and passed, along with the object
        // key, to ImageUploadCompletedCallback.
        int[] size = BitmapRotationUtil.getImageSize(filePath);
        String fileName = nextFileName();
        // For example, paperId 7, userId 42 and id 123 give ja7-42-123.jpg. The .jpg suffix is
        // added whatever the file's actual format is.
        final String objectKey = "ja" + paperId + "-" + userId + "-" + fileName + ".jpg";
        Log.e("object_key", objectKey);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("oss-jqzy", objectKey, filePath);

        // 异步设置进度查询
        put.setProgressCallback(new ImageProgressListener(this));

        ossClient.asyncPutObject(put, new ImageUploadCompletedCallback(this, objectKey, size));
    }

    public interface ImageUploadCallback {

        void onStart();

        void onFailure();

        void onSuccess(UploadImagesResult.DataEntity dataEntity);
    }

    /**
     * Follows the same steps as AnswerUploader.decodeParts: join the hex parts, convert them to
     * bytes, build a string with the platform charset, then reverse its characters.
     */
    private String decodeParts(String[] parts) {
        StringBuilder hexBuilder = new StringBuilder();
        for (String hexPart : parts) {
            hexBuilder.append(hexPart);
        }
        byte[] decodeBytes = HexUtil.hexStringToBytes(hexBuilder.toString());
        String text = new String(decodeBytes);
        char[] chs1 = text.toCharArray();
        for (int i = 0; i < chs1.length / 2; i++) {
            char temp = chs1[i];
            chs1[i] = chs1[chs1.length - i - 1];
            chs1[chs1.length - i - 1] = temp;
        }
        return new String(chs1);
    }
}
