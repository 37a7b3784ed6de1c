package cn.raltetix.app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 中的 html 模板
 */
public class HtmlUtil {

    /**
     * @return the whole asset as UTF-8 text, or null when it cannot be read
     */
    public static String getHtmlFromFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoded only after all bytes are in, so a multi-byte character split across chunks
            // stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    // A close failure is ignored so it cannot replace the text already returned.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
