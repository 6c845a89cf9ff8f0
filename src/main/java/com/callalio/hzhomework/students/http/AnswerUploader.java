/*
 * Uploads one answer file from local storage to an OSS bucket and reports start, success or
 * failure through UploadCallback. startUpload runs uploadFile on a short-lived background
 * executor. uploadFile builds a fresh OSS client, fires onStart, and starts an asynchronous put
 * whose completion goes to AnswerUploadCompletedCallback. The handler is an AnswerUploadHandler
 * bound to the main looper that turns codes 1 and 2, matching successWhat and failureWhat, into
 * callback calls. It reads the package-private callback and context fields and is created in the
 * constructor, before any upload can begin.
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
import com.callalio.hzhomework.students.bean.UploadAnswerResult;
import com.callalio.hzhomework.students.tools.HexUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 答案上传
 */

public class AnswerUploader {
    private final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private String userId;

    private String filePath;
    private String paperId;
    /**
     * Package-private so that AnswerUploadHandler can build toasts with it.
     */
    Context context;
    private String answerId;
    private OSS ossClient;
    /**
     * This may be null, and every use shown here checks it first.
     */
    UploadCallback callback;
    Handler handler;
    private final int successWhat = 1;
    private final int failureWhat = 2;

    public AnswerUploader(Context context, String filePath, String paperId, String userId, String answerId, UploadCallback callback) {
        this.context = context;
        this.filePath = filePath;
        this.paperId = paperId;
        this.userId = userId;
        this.answerId = answerId;
        this.callback = callback;
        initHandler();
    }

    /**
     * This runs on every uploadFile call, so each upload gets its own OSSClient with a default
     * ClientConfiguration. The key pair strings come from decodeParts applied to the hex arrays.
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
     * This must run before any upload so that result messages have a main-thread target.
     */
    private void initHandler() {
        handler = new AnswerUploadHandler(this, Looper.getMainLooper());
    }

    /**
     * Each call makes its own executor with one core thread, submits a single UploadTask and then
     * calls shutdown. Shutdown lets the submitted task finish but refuses further work, so the
     * pool winds down after the upload starts.
     */
    public void startUpload() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(5), (ThreadFactory) Thread::new);
        executor.execute(new UploadTask());
        executor.shutdown();
    }

    private class UploadTask implements Runnable {

        @Override
        public void run() {
            uploadFile();
        }
    }

    /**
     * 开始上传答案
     */
    public void uploadFile() {
        initClient(context);
        // onStart runs on the calling thread, which is the executor thread when the call comes
        // through startUpload.
        if (callback != null) callback.onStart();
        // For example, paperId 7, userId 42 and answerId 3 give submitanswer/7-42-3.json; a null
        // part shows up as the text null.
        final String objectKey = "submitanswer/" + paperId + "-" + userId + "-" + answerId + ".json";
        Log.e("object_key", objectKey);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("oss-jqzy", objectKey, filePath);

        // 异步设置进度查询
        put.setProgressCallback(new AnswerProgressListener(this));

        // This returns at once. The OSS SDK performs the put and reports to
        // AnswerUploadCompletedCallback, which is also given objectKey.
        ossClient.asyncPutObject(put, new AnswerUploadCompletedCallback(this, objectKey));
    }

    public interface UploadCallback {

        void onStart();

        void onFailure();

        void onSuccess(UploadAnswerResult.DataEntity dataEntity);
    }

    /**
     * Joins the hex parts, turns them into bytes, builds a string with the platform charset, and
     * then reverses its characters by swapping from both ends toward the middle. For example, abcd
     * becomes dcba, and in an odd-length string the middle character stays where it is.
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
