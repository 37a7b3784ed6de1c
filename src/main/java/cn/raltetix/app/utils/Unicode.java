package cn.raltetix.app.utils;

/**
 * 服务器返回的中文是转义形式 (backslash, 'u', four hex digits), 转换成汉字.
 * cn.leancloud.chatkit.utils.Unicode extends this class.
 */
public class Unicode {

    /**
     * Replaces every backslash-u escape followed by four hex digits with its character; all other
     * text is kept as it is.
     */
    public static String unicode2String(String unicode) {
        if (unicode == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(unicode.length());
        int i = 0;
        while (i < unicode.length()) {
            char c = unicode.charAt(i);
            // The i + 6 check makes sure all four hex digits exist before the substring, so a
            // short escape at the end is copied as plain text.
            if (c == '\\' && i + 6 <= unicode.length() && unicode.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            // A backslash-u followed by non-hex digits reaches here and is copied one character at
            // a time.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
