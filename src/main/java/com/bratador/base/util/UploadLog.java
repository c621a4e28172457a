/*
 * Uploads the app log and the watch log to the server as multipart posts, then deletes each file
 * once the server answers with code "200". Each upload first renames the fixed log file to a name
 * with the sungoId value and the current time, so logging starts again in a fresh file. The user
 * id, token and sungoId are read from UserSPHelper. checkUpload uploads a log only when its size
 * is in range, while doUpload uploads both logs at once. The file lookups, uploads and deletes are
 * synchronized static methods, so they share the class lock.
 */
package com.bratador.base.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.io.File;

public class UploadLog {
    /**
     * 根据日志文件大小决定是否上传
     *
     * @param context
     */
    public static void checkUpload(Context context) {
        // getWatchLogFile creates the file when it is missing, so the size check never fails for a
        // missing file unless creation failed.
        int watchLen = checkFileSize(getWatchLogFile());
        Log.e("appSize","watchsize="+watchLen);
        // Upload only from 400 KB up to, but not including, 1800 KB. For example 500,000 bytes
        // gives 488 KB and is uploaded; 1,900,000 bytes gives 1855 KB and is skipped.
        if (watchLen >= 400 && watchLen < 1800) {
            uploadWatchLog(context);
        }

        int appLen = checkFileSize(getAppLogFile());
        Log.e("appSize","appSize="+appLen);

        if (appLen >= 400 && appLen < 1800) {
            uploadAppLog(context);
        }
    }

    /**
     * 上传app日志和设备日志
     *
     * @param context
     */
    public static void doUpload(Context context) {
        // Unlike checkUpload, this skips the size test, so even a 1 KB log is sent.
        uploadAppLog(context);
        uploadWatchLog(context);
    }

    /**
     * app日志上传
     *
     * @param context
     */
    private synchronized static void uploadAppLog(Context context) {
        // Defaults are 0 and "no" when a value was never stored; the casts assume the stored types
        // are int and String.
        final int userId = (int) UserSPHelper.get(context, "userid", 0);
        final String token = (String) UserSPHelper.get(context, "token", "no");
        final String waiIdshu = (String) UserSPHelper.get(context, "sungoId", "no");
        //上传前，先重命名文件
        String newPathname = FileUtil.getFilesDir4CompatibleStorageDir() + "/" + "zqhlog" + "/"
                + "app" + "/" + "s_android_" + waiIdshu + "_" + TimeUtil.currentDayDetailTwo();
        // getAppLogFile creates apptwo.txt if it is absent, so the rename always has a source
        // path.
        File mlogfile = getAppLogFile();
        final File newFile = new File(newPathname);
        // The rename result is not checked; the exists test below is what stops the upload when
        // nothing sits at the new path. After a rename the fixed name is gone, and the next
        // getAppLogFile call creates a new empty apptwo.txt.
        mlogfile.renameTo(newFile);

        if (!newFile.exists()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // The file goes under the form field "appLog"; the watch upload uses the same field name.
        params.put("appLog", newFile);
        params.put("token", token);
        // The request is tagged with the context, so OkGo can cancel it by that tag.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.UPLOAD_LOG_URL)
                .headers("Authorization", token)
                .tag(context)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String json = response.body();
                            if (json != null) {
                                Gson gson = new Gson();
                                try {
                                    UploadResponse mResponse = gson.fromJson(json, UploadResponse.class);
                                    if (mResponse != null) {
                                        // A null code throws NullPointerException, which the catch
                                        // below absorbs. On any other code the renamed file stays
                                        // in zqhlog/app, and this class does not pick it up again,
                                        // since later uploads rename only apptwo.txt.
                                        if (mResponse.getCode().equals("200")) {
                                            //上传成功，删除文件
                                            deleteAppFile(newFile);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 设备日志上传
     *
     * @param context
     */
    private synchronized static void uploadWatchLog(Context context) {
        final int userId = (int) UserSPHelper.get(context, "userid", 0);
        final String waiIdshu = (String) UserSPHelper.get(context, "sungoId", "no");
        final String token = (String) UserSPHelper.get(context, "token", "no");
        //上传前，先重命名文件
        String newPathname = FileUtil.getFilesDir4CompatibleStorageDir() + "/" + "zqhlog" + "/"
                + "watch" + "/" + "w_android_" + waiIdshu + "_" + TimeUtil.currentDayDetailTwo();
        File mlogfile = getWatchLogFile();
        final File newFile = new File(newPathname);

        mlogfile.renameTo(newFile);

        if (!newFile.exists()) {
            return;
        }

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // Sent under "appLog" as well, to the same URL as the app log; only the file name prefix
        // tells the two apart.
        params.put("appLog", newFile);
        params.put("token", token);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.UPLOAD_LOG_URL)
                .headers("Authorization", token)
                .tag(context)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String json = response.body();
                            if (json != null) {
                                Gson gson = new Gson();
                                try {
                                    UploadResponse mResponse = gson.fromJson(json, UploadResponse.class);
                                    if (mResponse != null) {
                                        if (mResponse.getCode().equals("200")) {
                                            //上传成功，删除文件
                                            deleteWatchFile(newFile);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }


    /**
     * 删除app上传成功的文件
     *
     * @param file
     */
    private synchronized static void deleteAppFile(File file) {
        if (file == null)
            return;
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除watch上传成功的文件
     *
     * @param file
     */
    private synchronized static void deleteWatchFile(File file) {
        if (file == null)
            return;
        try {
            if (file.exists()) {
                file.delete();
                // The deleted file was the renamed copy; this call recreates yclogstwo.txt if it
                // is absent and ignores the returned File.
                getWatchLogFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找到需要上传文件
     *
     * @return
     */
    private synchronized static File getWatchLogFile() {
        // Runs on every lookup, before the sandbox directory is checked, so each size check and
        // upload calls it first.
        FileUtil.copyStorageDirFiles2FilesDir("zqhlog/watch");

        // 在 APP 沙盒中指定文件夹路径
        File destDir = new File(FileUtil.getFilesDir4CompatibleStorageDir(), "zqhlog/watch");
        if (!destDir.exists()) {
            // mkdir creates only the last directory level, so "zqhlog" must already exist; the app
            // variant uses mkdirs for this.
            destDir.mkdir();
        }
        File mlogfile = new File(destDir.getPath() + "/yclogstwo.txt");
        if (!mlogfile.exists()) {
            try {
                // A creation failure is only logged; the returned File may then not exist, and
                // checkFileSize reports 0 for it.
                mlogfile.createNewFile();
            } catch (Exception e) {
                Log.e("error", "Create log file failure !!! " + e.toString());
            }
        }
        return mlogfile;
    }

    /**
     * 找到需要上传文件
     *
     * @return
     */
    private synchronized static File getAppLogFile() {
        FileUtil.copyStorageDirFiles2FilesDir("zqhlog/app");

        // 在 APP 沙盒中指定文件夹路径
        File destDir = new File(FileUtil.getFilesDir4CompatibleStorageDir(), "zqhlog/app");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Runs only if mkdirs above failed, as a second attempt at the last level alone.
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        File mlogfile = new File(destDir.getPath() + "/apptwo.txt");
        if (!mlogfile.exists()) {
            try {
                mlogfile.createNewFile();
            } catch (Exception e) {
                Log.e("error", "Create log file failure !!! " + e.toString());
            }
        }
        return mlogfile;
    }

    /**
     * 文件大小（KB）
     *
     * @param f
     * @return
     */
    private static int checkFileSize(File f) {
        // Returns whole kilobytes rounded down. Any file under 1024 bytes, empty ones included,
        // counts as 1, so 0 means the path is missing or is not a file. For example 2047 bytes
        // gives 1 and 409,600 bytes gives 400.
        if (f.exists() && f.isFile()) {
            long fs = f.length();

            if (fs < 1024) {//小于1KB按1KB计
                return 1;
            }
            return (int) (fs / 1024.0);
        } else {
            // Goes to standard output, not Log, and the method falls through to return 0.
            System.out.println("文件不存在");
        }
        return 0;
    }
}
