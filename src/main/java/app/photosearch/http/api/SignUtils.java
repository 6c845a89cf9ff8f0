package app.photosearch.http.api;

import com.callalio.hzhomework.students.http.common.SignUtil;

import java.util.Map;

/**
 * Signs the query of a photo search request the way the app signs its other requests: "sign" is
 * computed over the parameters already in the map and then added to it.
 */
public class SignUtils {

    public static void sign(Map<String, String> params) {
        params.put("sign", SignUtil.generateSign(params));
    }
}
