// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: callback saving the body to dir/name with progress.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback(String destFileDir, String destFileName) {
        destDir = destFileDir;
        destName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destName);
        file.delete();
        long total = body.contentLength(), done = 0, last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                if (now - last >= 300) {
                    last = now;
                    progress(done, total);
                }
            }
        }
        progress(done, total);
        return file;
    }

    private void progress(long done, long total) {
        Progress p = new Progress(done, total);
        HttpUtils.runOnUiThread(() -> downloadProgress(p));
    }
}
