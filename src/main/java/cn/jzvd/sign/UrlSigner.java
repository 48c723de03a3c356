/*
 * Appends a sign query parameter to a url. The parameter combines the current Unix time in
 * seconds, a random alphanumeric string, the constant 0 and a digest. The digest covers those same
 * parts along with the url's encoded path and signKey. Null or empty input returns null.
 */
package cn.jzvd.sign;

import android.net.Uri;
import android.text.TextUtils;

import com.mivonex.bigimageviewpager.util.crypto.Md5Util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Description 签名工具类
 */
public final class UrlSigner {

    public static String signKey = "YOUR_SIGN_KEY";

    public static Uri sign(String uri) {
        String outside = "0";
        if (!TextUtils.isEmpty(uri)) {
            String sign;
            Uri parse = Uri.parse(uri);
            StringBuilder stringSign = new StringBuilder();
            String path = parse.getEncodedPath();
            // Example: path /v/a.mp4, time 100 and random string ab give digest input
            // /v/a.mp4-100-ab-0-signKey and parameter 100-ab-0-digest.
            long timeFormat = System.currentTimeMillis() / 1000;
            /**随机串**/
            String randomStr = randomCode();
            stringSign.append(timeFormat)
                    .append("-")
                    .append(randomStr)
                    .append("-")
                    .append(outside);
            StringBuilder realPath = new StringBuilder(path);
            sign = Md5Util.md5(realPath.append("-")
                    .append(stringSign.toString())
                    .append("-")
                    .append(signKey).toString());

            sign = stringSign.append("-")
                    .append(sign).toString();

            // appendQueryParameter adds the value after any existing query and encodes it.
            return parse.buildUpon().appendQueryParameter("sign", sign).build();
        }
        return null;
    }

    private static String randomCode() {
        // Length is 1 to 99 from nextInt(99) + 1, with each character drawn from 62 digits and
        // letters.
        Random random = new SecureRandom();
        // 随机串长度为1到99
        int whileNum = random.nextInt(99) + 1;
        if (whileNum >= 100)
            whileNum = whileNum - 1;
        StringBuffer buf = new StringBuffer("");
        String str = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int range = str.length();
        for (int i = 0; i < whileNum; i++) {
            int code = random.nextInt(range);
            if (code >= range)
                code = range - 1;
            buf.append(str.charAt(code));
        }
        return buf.toString();
    }
}
