// Stand-in for the Umeng share SDK's UMImage: an image given as a bitmap, a file or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage {
    private final Bitmap bitmap;
    private File file;
    public final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, File file) {
        this.bitmap = null;
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }

    /** A content URI other apps can read, or null for an image that is only a URL. */
    public Uri toContentUri(Context context, boolean qq) throws IOException {
        if (file == null && bitmap != null) {
            File dir = new File(context.getCacheDir(), "share");
            dir.mkdirs();
            file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        if (file == null) return null;
        String authority = qq ? PlatformConfig.qqFileProvider : PlatformConfig.wxFileProvider;
        return FileProvider.getUriForFile(context, authority, file);
    }
}
