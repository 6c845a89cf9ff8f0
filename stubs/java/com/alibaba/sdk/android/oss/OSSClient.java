// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss): uploads to the stand-in server's /oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Aliyun OSS Android SDK's client (the OSS service is not to be had). Objects go
 * to the stand-in server's upload endpoint {@code /oss/<bucket>/<objectKey>}: an upload is an HTTP
 * PUT with the file bytes as body, an existence check is a HEAD (200 = there, 404 = not).
 * The server is the endpoint the caller names, except that the Aliyun OSS hosts (fixed internet
 * hosts) are replaced by the stand-in server: the host setting of BuildConfigUtil and its file
 * port.
 */
public class OSSClient implements OSS {

    /** Port of the stand-in server's file host (ServerUrls' Debug file URL). */
    private static final int STUB_FILE_PORT = 8037;

    private static final ExecutorService UPLOADS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "oss-upload");
        t.setDaemon(true);
        return t;
    });

    private final String baseUrl;

    /**
     * The credential provider and configuration are ignored, so no request is signed, whereas the
     * Aliyun SDK's client signs each request with the provider's keys.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.baseUrl = resolveBaseUrl(endpoint);
    }

    private static String resolveBaseUrl(String endpoint) {
        String url = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        try {
            String host = new URL(url).getHost();
            // Any host ending in aliyuncs.com is replaced by BuildConfigUtil.serverHost on port
            // 8037, so nothing is sent to Aliyun, whereas the SDK's client sends to the endpoint
            // host it is given.
            if (host.endsWith("aliyuncs.com")) {
                return "http://" + BuildConfigUtil.serverHost + ":" + STUB_FILE_PORT;
            }
        } catch (IOException e) {
            // A malformed endpoint is used as given; the request then fails with a ClientException.
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private URL objectUrl(String bucketName, String objectKey) throws IOException {
        StringBuilder path = new StringBuilder(baseUrl).append("/oss/").append(encode(bucketName));
        for (String segment : objectKey.split("/", -1)) {
            path.append('/').append(encode(segment));
        }
        return new URL(path.toString());
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    @Override
    public void asyncPutObject(PutObjectRequest request,
                               OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        UPLOADS.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                if (completedCallback != null) completedCallback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                if (completedCallback != null) completedCallback.onFailure(request, null, e);
                return;
            }
            if (completedCallback != null) completedCallback.onSuccess(request, result);
        });
    }

    private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        long total = file.length();
        HttpURLConnection conn = null;
        int status;
        try (InputStream in = new FileInputStream(file)) {
            conn = (HttpURLConnection) objectUrl(request.getBucketName(), request.getObjectKey()).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (OutputStream out = conn.getOutputStream()) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) progress.onProgress(request, sent, total);
                }
            }
            status = conn.getResponseCode();
            if (status / 100 == 2) {
                return new PutObjectResult(status, conn.getHeaderField("ETag"));
            }
        } catch (IOException e) {
            throw new ClientException("upload of " + request.getObjectKey() + " failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        // A non-2xx answer gives a ServiceException with only the status and a fixed message,
        // whereas the Aliyun SDK also reads the error code and request id from the server's reply.
        throw new ServiceException(status, "upload of " + request.getObjectKey() + " refused");
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        HttpURLConnection conn = null;
        int status;
        try {
            conn = (HttpURLConnection) objectUrl(bucketName, objectKey).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            status = conn.getResponseCode();
        } catch (IOException e) {
            throw new ClientException("check of " + objectKey + " failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        if (status / 100 == 2) return true;
        if (status == 404) return false;
        throw new ServiceException(status, "check of " + objectKey + " refused");
    }
}
