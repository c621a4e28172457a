/*
 * Lets the user pick one of two network settings, "three" or "four", stored under the SPHelper key
 * netState. The current choice is shown in red. Picking either one saves it and then logs the user
 * out. Logout clears the shared ACache, two key-value stores and the app's storage folder,
 * disconnects Bluetooth and resets saved profile fields. The screen then closes with a toast
 * asking for a restart.
 */
package com.bratador.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;

import java.io.File;

public class NetChangeActivity extends MyBaseActivity {

    private Button threeOne, fourOne;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);
        initView();

    }

    private void initView() {
        threeOne = findViewById(R.id.net_three);
        fourOne = findViewById(R.id.net_four);
        findViewById(R.id.title_back).setOnClickListener(view -> {
            finish();
        });
        // The stored value defaults to "no", so with nothing saved the else branch colours the
        // four button red; the null branch runs only if SPHelper itself returns null.
        String netstate = (String) SPHelper.get(this, "netState", "no");
        if (netstate != null) {
            if (netstate.equals("three")) {
                threeOne.setTextColor(getResources().getColor(R.color.red));
            } else {
                fourOne.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            threeOne.setTextColor(getResources().getColor(R.color.red));
        }
        threeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                SPHelper.setParam(NetChangeActivity.this, "netState", "three");
                logout();
                Toast.makeText(NetChangeActivity.this, "网络切换成功，请重新启动app", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        fourOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                SPHelper.setParam(NetChangeActivity.this, "netState", "four");
                logout();
                Toast.makeText(NetChangeActivity.this, "网络切换成功，请重新启动app", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Deletion errors are swallowed so the Bluetooth disconnect and profile reset still run; the
     * three profile entries are set to the text "no" rather than removed.
     */
    private void logout() {
        ac.clear();

        SaveKV.clearAll(new String[]{"saveKv_account", "saveKv_device"});
        try {
            String path = FileUtil.getFilesDir4CompatibleStorageDir() + "/com.bratador";
            deleteDirectory(path);
        } catch (Exception e) {
        }
        IBleService.getImpl().disconnectDevice();
        com.bratador.base.util.bluetooth.UserSPHelper.setParam(MyApplication.getContext(), "weixinname", "no");
        com.bratador.base.util.bluetooth.UserSPHelper.setParam(MyApplication.getContext(), "weixinhearurl", "no");
        com.bratador.base.util.bluetooth.UserSPHelper.setParam(MyApplication.getContext(), "mineheaderimg", "no");
    }
    /**
     * Deletes recursively. A trailing separator is added, and a missing or non-directory path
     * returns false. The walk stops at the first child that fails, and the directory itself is
     * removed only after all its contents are. For a/b/c.txt, c.txt goes first, then b, then a.
     */
    private boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);

        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {

            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            XLog.e("Copy_Delete.deleteDirectory: 删除目录" + dirPath
                    + "成功！");
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns true only when the path names an existing regular file and delete succeeds; each
     * outcome is logged through XLog.
     */
    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                XLog.e("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath
                        + "成功！");
                return true;
            } else {
                XLog.e("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            XLog.e("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }
}
