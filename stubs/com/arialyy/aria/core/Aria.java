// Stand-in for the Aria download library 3.6 (com.arialyy.aria), not served at this API: downloads a url to a file
// path with OkHttp, in the background.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Aria {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver();
    }

    public static class DownloadReceiver {
        // No download callbacks are declared by the app, so there is nothing to bind.
        public void register() {
        }

        public DownloadTarget load(String url) {
            return new DownloadTarget(new DownloadEntity(url));
        }
    }

    public static class DownloadTarget {
        private final DownloadEntity entity;
        private String path;

        DownloadTarget(DownloadEntity entity) {
            this.entity = entity;
        }

        public DownloadTarget setDownloadPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Writes to a ".part" file first and renames it when complete, so a file at path is
         * always whole.
         */
        public void start() {
            final File file = new File(path);
            final File part = new File(path + ".part");
            CLIENT.newCall(new Request.Builder().url(entity.getUrl()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    entity.setState(DownloadEntity.STATE_FAIL);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (Response r = response; InputStream in = r.body().byteStream()) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        file.getParentFile().mkdirs();
                        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        entity.setState(DownloadEntity.STATE_COMPLETE);
                    } catch (IOException e) {
                        part.delete();
                        entity.setState(DownloadEntity.STATE_FAIL);
                    }
                }
            });
        }
    }
}
