/*
 * String helpers for user content and web URLs. URLConcat appends the logged-in user's ID, token
 * and a version suffix taken from static config. initAtPerson colours mention ranges that target
 * the current user or everyone. initTopicList pairs '#' characters into topic ranges for callers
 * to style. MD5 hex and middle masking complete the set.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.AtPersonBean;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类：密码MD5、号码隐藏、网页地址拼接参数、@人员与#话题#的解析
 */
public class StringUtils {

    /**
     * 一个"#话题#"在内容中的位置，startPos与endPos分别是前后两个'#'的下标
     */
    public static class TopicCount {
        /**
         * The opening and closing '#' positions are both character indexes; the topic text lies
         * strictly between them.
         */
        public int startPos;
        public int endPos;

        public TopicCount(int startPos, int endPos) {
            this.startPos = startPos;
            this.endPos = endPos;
        }

        @Override
        public String toString() {
            return "TopicCount{startPos=" + startPos + ", endPos=" + endPos + "}";
        }
    }

    /**
     * 32位小写十六进制MD5
     */
    public static String getMd5FormString(String str) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // input is hashed as UTF-8 bytes.
        byte[] digest = md5.digest(str.getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a signed byte into 0..255, so negative bytes print as two
            // hex digits; 16 bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 隐藏中间部分：保留前3位和后4位，其余用*代替，如 138****5678；7位及以下原样返回
     */
    public static String HiddenString(String str) {
        if (str == null || str.length() <= 7) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 3));
        // Stars replace indexes 3 through length minus 5; for example, "12345678" becomes
        // "123*5678".
        for (int i = 3; i < str.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - 4)).toString();
    }

    /**
     * 给网页地址拼接当前用户参数和前台版本参数
     */
    public static String URLConcat(String url) {
        String separator = url.contains("?") ? "&" : "?";
        // String.concat throws NullPointerException on a null argument, so appUserID and token
        // must be set before this is called. WEB_VERSION is appended directly after the token,
        // with no separator added here.
        return url.concat(separator)
                .concat("appUserID=").concat(MyConfig.appUserID)
                .concat("&token=").concat(MyConfig.token)
                .concat(RequestApi.WEB_VERSION);
    }

    /**
     * 只高亮@本人或@所有人
     */
    public static SpannableString initAtPerson(List<AtPersonBean> atPerson, SpannableString content) {
        // A null list returns the content unstyled.
        if (atPerson != null) {
            for (AtPersonBean atPersonBean : atPerson) {
                String id = atPersonBean.getID();
                // MineID must be non-null because equals is called on it; the ID "all" matches
                // every user.
                if (MyConfig.userLogin.MineID.equals(id) || "all".equals(id)) {
                    // The span covers location up to location + length, exclusive; for example,
                    // location 0 and length 5 colours characters 0 to 4. setSpan throws if that
                    // range goes past the content. The passed SpannableString is changed and
                    // returned.
                    int location = atPersonBean.getLocation();
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#5676d9")),
                            location, location + atPersonBean.getLength(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return content;
    }

    public static SpannableString initAtPerson(List<AtPersonBean> atPerson, String content) {
        return initAtPerson(atPerson, new SpannableString(content));
    }

    /**
     * 按顺序两两配对内容中的'#'，得到每个"#话题#"的位置
     */
    public static List<TopicCount> initTopicList(String content) {
        List<TopicCount> topicCounts = new ArrayList<>();
        // Hashes are paired in order. For example, "#a#b#c#" gives (0,2) and (4,6), and the 'b'
        // between them is not a topic. "##" gives the empty topic (0,1).
        int start = content.indexOf('#');
        while (start != -1) {
            int end = content.indexOf('#', start + 1);
            // A final unmatched '#' is ignored.
            if (end == -1) {
                break;
            }
            topicCounts.add(new TopicCount(start, end));
            start = content.indexOf('#', end + 1);
        }
        return topicCounts;
    }
}
