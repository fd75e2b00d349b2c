package cn.com.torvivex.rlinfoplatform.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：打开运维app的链接参数以加密后的字符串传递，由运维app解密
 */
public class AESUtils {

    /**
     * 与运维app约定的16字节密钥，需按实际部署填写
     */
    private static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * AES/ECB/PKCS5Padding加密，结果为URL安全的Base64；加密失败返回""
     */
    public static String EnCode(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.logi("e =" + e.toString());
            return "";
        }
    }
}
