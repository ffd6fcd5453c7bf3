/*
 * Writes a bitmap to the app cache directory as a PNG, naming the file by the MD5 hex of the
 * request URL so one URL always maps to the same file. It runs as a Runnable, and I/O errors are
 * printed and otherwise dropped.
 */
package app.core2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.Md5Utils;

public final class BitmapSaveTask implements Runnable {
    public final ImageLoadTask request;
    public final Bitmap bitmap;

    public BitmapSaveTask(ImageLoadTask request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String url = this.request.url;
        String fileName = Md5Utils.md5Hex(url);
        Context context = ImageLoader.appContext;
        // When there is no context or the lookup throws, cacheDir stays null. File then resolves
        // the bare name against the process working directory.
        File cacheDir = null;
        if (context != null) {
            try {
                cacheDir = context.getCacheDir();
            } catch (Exception unused) {
            }
        }
        File file = new File(cacheDir, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // The quality argument of 100 is ignored for PNG, which is lossless.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }
}
