/*
 * Checks whether an object key exists in an Alibaba Cloud OSS bucket. Each doesFileExist call
 * first rebuilds the client: initClient turns two hex-string arrays into the access key pair
 * through assembleString, then builds a client for the fixed regional endpoint with default
 * configuration. The answer is logged and returned, and any SDK failure comes back as false.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.callalio.hzhomework.students.tools.HexUtil;
import com.callalio.hzhomework.students.tools.LogUtil;

public class CheckAnswerUtil {
    private Context context;
    // 以杭州为例
    private final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private final int modeFirst=1;
    private final int modeSecond=2;
    private OSS ossClient;

    public CheckAnswerUtil(Context context) {
        this.context = context;
    }

    /**
     * Creates a new OSS client on each call and replaces the previous one in ossClient, with a
     * plain-text credential provider.
     */
    private void initClient(Context context) {

        String[] sAK = {"64692d79656b2d73736f2d62757473"};
        String[] sSk = {"7465726365732d79656b2d73736f2d62757473"};

        String accessKeyId = assembleString(sAK);
        String accessKeySecret = assembleString(sSk);

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();

        ossClient = new OSSClient(context, endpoint, credentialProvider, conf);

    }

    /**
     * Rebuilds the client, then asks the bucket about the key. A ClientException or
     * ServiceException is printed and leaves isExist false, so a failed lookup returns the same
     * value as a missing object.
     */
    public boolean doesFileExist(String key) {
        initClient(context);
        boolean isExist=false;
        try {
            isExist = ossClient.doesObjectExist("example-bucket", key);
        } catch (ClientException e ) {
            e.printStackTrace();
        } catch (ServiceException e){
            e.printStackTrace();
        }
        LogUtil.logDebug("file_exist",String.valueOf(isExist));
        return isExist;
    }



    // joins the hex digits, decodes them and reverses the decoded text
    private String assembleString(String[] args) {
        StringBuilder s = new StringBuilder();
        // Pieces are joined in order before decoding, so hex split across several elements gives
        // the same result as one element.
        for (int i = 0,l=args.length; i < l; i++) {
            s.append(args[i]);
        }
        String sss=s.toString();
        byte[] oss= HexUtil.hexStringToBytes(sss);
        // The bytes are decoded with the platform's default charset.
        sss = new String(oss);
        char[] sA=sss.toCharArray();
        char tmp;
        int l=sA.length;
        // Swaps from both ends toward the middle. With five chars, i runs 0 and 1, swapping 0 with
        // 4 and 1 with 3, and the middle char stays put.
        for(int i=0,j=sA.length/2;i<j;i++){
            tmp=sA[i];
            sA[i]=sA[l-i-1];
            sA[l-i-1]=tmp;
        }
        sss=new String(sA);
        return sss;
    }


}
