/*
 * Offers static string helpers: GZIP compression that packs the compressed bytes into a String and
 * its inverse, random hex and UUID ids, a width count that weighs characters above U+00FF as two,
 * and an email format check. The GZIP methods form a pair: a string from gzipCompress decompresses
 * correctly only through gzipDecompress, since both use the same one-byte-per-char mapping.
 */
package com.briverex.ticker.service.core.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtils {
    private static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private static Pattern NON_ASCII_PATTERN = Pattern.compile("[^\\x00-\\xff]");

    /**
     * gzip压缩字符串，压缩结果按ISO-8859-1编码成字符串返回
     *
     * @param content 要压缩的字符串
     * @return 返回压缩后的字符串
     */
    public static String gzipCompress(String content) throws IOException {
        // Null and empty input come back unchanged, and gzipDecompress does the same, so the pair
        // round-trips them.
        if (content == null || content.length() <= 0) {
            return content;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(byteArrayOutputStream);
        gos.write(content.getBytes("utf-8"));
        // Closing finishes the GZIP stream and writes its trailer; reading the buffer before close
        // would give truncated data.
        gos.close();
        //ISO-8859-1才能编码0-255的byte
        content = byteArrayOutputStream.toString("ISO-8859-1");
        return content;
    }

    public static String randomHex(int size) {
        SecureRandom r = new SecureRandom();
        byte[] bytes = new byte[size];
        // Generate some pseudo-random numbers:
        r.nextBytes(bytes);
        // Signum 1 keeps the value non-negative; toString drops leading zeros, so the result can
        // be shorter than 2*size chars, e.g. bytes 00 1f give 1f, and size 0 gives 0.
        return new BigInteger(1, bytes).toString(16);
    }

    /**
     * 判断字符串占用长度，非单字节字符按两位占用长度计算
     */
    public static int byteLength(String desc) {
        int word = countWideChars(desc);
        // Example: for a中 one char is wide, so 1*2 + (2 - 1) = 3.
        return word * 2 + (desc.length() - word);
    }

    public static int countWideChars(String input) {
        Matcher m = NON_ASCII_PATTERN.matcher(input);
        int result = 0;

        while (m.find()) {
            result++;
        }
        return result;
    }

    /**
     * @return 生成的随机ID
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    /**
     * 判断邮箱格式
     * <p>
     * "\\w+([-+.]\\w+)*" 是邮箱名，@ 后面的是域名，\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*" 域名由英文字母和数字以及"." 组成。
     * "\\.\\w+([-.]\\w+)*" 是域名的后缀名，也就是.cn之类的，. 后面由英文字母或者数字，中划线等组成
     *
     * @param str 邮箱字符串
     * @return 是否是邮箱格式
     */
    public static boolean isEmail(CharSequence str) {
        if (str == null || "".equals(str)) return false;
        String email = str.toString().toLowerCase();
        Matcher m = EMAIL_PATTERN.matcher(email);
        // matches requires the whole lowercased string, not just a substring, to fit the pattern.
        return m.matches();
    }

    /**
     * gzip解压按ISO-8859-1编码的压缩字符串
     *
     * @param content 要解压的字符串
     * @return 返回解压后的字符串
     * @throws IOException
     */
    public static String gzipDecompress(String content)
            throws IOException {
        if (content == null || content.length() <= 0) {
            return content;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                content.getBytes("ISO-8859-1"));
        GZIPInputStream zipIn = new GZIPInputStream(byteArrayInputStream);
        byte[] bts = new byte[256];
        int read = 0;
        // read returns -1 only at end of stream, so the loop copies every decompressed byte before
        // decoding as UTF-8.
        while ((read = zipIn.read(bts)) >= 0) {
            byteArrayOutputStream.write(bts, 0, read);
        }
        content = byteArrayOutputStream.toString("utf-8");
        return content;
    }
}
