/*
 * Builds a request signature. Parameter names are sorted case-insensitively and joined as
 * name=value& pairs, then the build-type secret is appended and the string is hashed with HashUtil
 * and lower-cased. The secret is stored as hex, decoded to bytes, turned into a string and
 * reversed before use. Any change to the ordering, separators or escaping changes every signature
 * produced.
 */
package com.callalio.hzhomework.students.http.common;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.tools.HashUtil;
import com.callalio.hzhomework.students.tools.HexUtil;

import java.util.Arrays;
import java.util.Map;

/**
 * 签名生成器
 */

public class SignUtil {

    /**
     * 通用的生成签名的方法
     * @param map 请求的数据params
     * @return 签名
     */
    public static String generateSign(Map<String, String> map) {
        //参数的key数组
        String[] paramsArray;
        //存储升序后的key数组
        paramsArray = new String[map.size()];
        //拼接url 生成签名
        StringBuilder url = new StringBuilder();
        // Copies the keys into an array so they can be sorted; values are looked up again by key
        // when joining.
        int index = 0;
        for (Map.Entry<String, String> p : map.entrySet()) {
            paramsArray[index] = p.getKey();
            index++;
        }
        //进行升序排序
        Arrays.sort(paramsArray, String.CASE_INSENSITIVE_ORDER);
        //拼接url
        for (String aParamsArray : paramsArray) {
            url.append(aParamsArray);
            url.append("=");
            // A null value is appended as the text null.
            url.append(map.get(aParamsArray));
            url.append("&");
        }

        // The trailing & from the last pair sits right before the secret, and literal newlines
        // become backslash-n before hashing. Example: {b=2, A=1} gives A=1&b=2& followed by the
        // secret.
        return HashUtil.hash(url.append(getSecret()).toString().replace("\n", "\\n")).toLowerCase();

    }


    /**
     * 获取密钥
     * @return 密钥
     */
    private static String getSecret() {
        String[] secretArray;
        // Release and PreRelease share one secret, Test has its own, and any other build type uses
        // the last one.
        if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Release
                || BuildConfigUtil.buildType == BuildConfigUtil.BuildType.PreRelease) {
            //生产系统
            secretArray = new String[]{"RELEASE_SECRET_HEX"};
        } else if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Test) {
            //测试系统
            secretArray = new String[]{"TEST_SECRET_HEX"};
        } else {
            //其他环境
            secretArray = new String[]{"7465726365732d7665642d62757473"}; // the development server's (the stand-in's) secret
        }
        StringBuilder builder = new StringBuilder();
        for (String aSecretArray : secretArray) {
            builder.append(aSecretArray);
        }
        // The bytes become a String in the platform default charset, then the characters are
        // reversed in place. For an odd length the middle character stays put, e.g. abc becomes
        // cba.
        byte[] bytes = HexUtil.hexStringToBytes(builder.toString());
        char[] chars = new String(bytes).toCharArray();
        char tmp;
        //字符顺序反转
        for (int i = 0; i < chars.length / 2; i++) {
            tmp = chars[i];
            chars[i] = chars[chars.length - i - 1];
            chars[chars.length - i - 1] = tmp;
        }
        return new String(chars);
    }

}
