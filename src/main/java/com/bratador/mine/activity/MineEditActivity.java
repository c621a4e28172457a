/*
 * Edits the user's profile nickname and head portrait. On open it reads the cached PersonalInfo
 * from ACache and fills both fields, falling back to values saved in UserSPHelper or to a default
 * new-user name. Changing the portrait runs in this order: camera and storage permission checks, a
 * bottom popup, then the camera or album, UCrop, decoding and saving the cropped image, and an
 * upload whose reply (what 751001) stores the new URL in imgUrl. Saving checks the nickname, asks
 * for confirmation, and sends savePersonalInfo (what 50005004); a "success" reply sets
 * MyData.IS_RELOAD_PERSONAL_INFO, posts MessageEvent 800063 and closes the screen. The activity is
 * registered on EventBus from onCreate until onDestroy and takes event 800062 to refresh the
 * nickname.
 */
package com.bratador.mine.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.SuccessBean;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.dialog.DialogUtilKt;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.permission.PermissionManager;
import com.bratador.base.util.ACache;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;
import com.bratador.mine.bean.PersonalInfo;
import com.bratador.mine.bean.UploadHead;
import com.bratador.mine.picture.PictureFileUtils;
import com.bratador.mine.picture.PictureMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineEditActivity extends MyBaseActivity {
    public static final String TAG = "MineEditActivity";
    /**
     * These three codes let onActivityResult tell the camera, album and crop replies apart; both
     * UCrop and cropPhoto report back under CROP_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int ALBUM_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Output file for the camera; set in getPicFromCamera and read again when the camera returns,
     * so it must still be set at that point.
     */
    private File tempFile;
    ImageView headImg;
    TextView headTitle;
    TextView nickname;
    ConstraintLayout nicknameArea;
    TextView headName;
    private PopupWindow popupWindow;

    TextView pageTitle;
    TextView pageSaveTitle;
    RelativeLayout pageSave;
    ImageView ivBack;
    private UploadHead uploadHead;
    /**
     * URL of the portrait as returned by the upload reply; it stays null until an upload answers,
     * and the save paths then fall back to the cached portrait.
     */
    private String imgUrl;
    private PersonalInfo personalInfo;
    private SuccessBean successBean;
    private ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Set by any nickname change after the screen is first filled, and whenever the portrait popup
     * is opened; while false, back closes the screen without asking.
     */
    boolean isEdit = false;
    /**
     * msg.what is the code passed to CommUtil with the request, and msg.obj is the server's JSON
     * reply as a string.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Gson gson = new Gson();
            switch (msg.what) {
                case 751001:
                    uploadHead = gson.fromJson(result, UploadHead.class);
                    // The upload reply's data field is the new portrait URL; it goes into imgUrl,
                    // which the save paths then send.
                    imgUrl = uploadHead.getData();
                    // personalInfo comes from the cache and can be null if nothing was cached.
                    // In that case only imgUrl holds the new portrait.
                    if (personalInfo != null) {
                        personalInfo.setHeadPortrait(imgUrl);
                    }
                    break;
                case 50005004:
                    successBean = gson.fromJson(result, SuccessBean.class);
                    String info = successBean.getInfo();
                    // Any info other than "success" is shown to the user as a toast, and the
                    // screen stays open.
                    if ("success".equals(info)) {
                        MyData.IS_RELOAD_PERSONAL_INFO = true;
                        MessageEvent messageEvent = new MessageEvent(800063);
                        EventBus.getDefault().post(messageEvent);
                        finish();
                    } else {
                        ToastUtil.showText(info);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pairs with unregister in onDestroy; without registering, action() would never receive
        // event 800062.
        EventBus.getDefault().register(this);
        initView();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }

    private void initView() {
        headImg = findViewById(R.id.id_my_edit_head_img);
        headTitle = findViewById(R.id.id_my_edit_head_title);
        nickname = findViewById(R.id.id_my_edit_nickname);
        nicknameArea = findViewById(R.id.id_my_nickname_area);
        headName = findViewById(R.id.id_my_authentication_name);

        pageTitle = findViewById(R.id.header_title);
        pageSaveTitle = findViewById(R.id.header_share);
        pageSave = findViewById(R.id.id_header_share_area);
        ivBack = findViewById(R.id.header_go_back_img);


        headTitle.setHorizontallyScrolling(false);
        pageTitle.setText("编辑信息");
        pageSaveTitle.setText("保存");

        headTitle.setMaxLines(Integer.MAX_VALUE);


        // Null when nothing is cached under this key; in that case both fields keep their layout
        // defaults and the save button's portrait fallback reads personalInfo directly.
        personalInfo = (PersonalInfo) ac.getAsObject("AC_PERSONAL_INFO");
        if (personalInfo != null) {
            // 头像
            if (personalInfo.getHeadPortrait() == null || personalInfo.getHeadPortrait().isEmpty() || "".equals(personalInfo.getHeadPortrait())) {
                //  微信头像和昵称在 编辑界面展示
                Object weixinhearurl = UserSPHelper.get(this, "weixinhearurl", "no");
                String wxheadUrl = (String) weixinhearurl;
                if (!wxheadUrl.equals("no")) {
                    Glide.with(this).load(wxheadUrl).into(headImg);
                }
            } else {
                Glide.with(this).load(personalInfo.getHeadPortrait()).into(headImg);
            }

            //昵称
            if (personalInfo.getNickname() == null || "".equals(personalInfo.getNickname())) {
                // 使用保存的微信昵称
                Object weixinname = UserSPHelper.get(this, "weixinname", "no");
                String weixinName = (String) weixinname;
                if (!weixinName.equals("no")) {
                    nickname.setText(weixinName);
                } else {
                    nickname.setText("松果健康新用户");
                }
            } else {
                if (personalInfo.getNickname().equals("松果健康新用户")) {
                    // 使用保存的微信昵称
                    Object weixinname = UserSPHelper.get(this, "weixinname", "no");
                    String weixinName = (String) weixinname;
                    if (!weixinName.equals("no")) {
                        nickname.setText(weixinName);
                    } else {
                        nickname.setText("松果健康新用户");
                    }
                } else {
                    nickname.setText(personalInfo.getNickname());
                }
            }
            // Keeps MyData.USER_NICKNAME equal to the shown, trimmed name; action() and the save
            // paths read it.
            MyData.USER_NICKNAME=nickname.getText().toString().trim();

        }


        //返回按钮
        ivBack.setOnClickListener(view -> {
            // Only after an edit does back open the confirm dialog; its confirm branch checks and
            // saves just like the save button, and its cancel branch closes the screen without
            // saving.
            if (!isEdit) {
                finish();
            } else {
                DialogUtilKt.showSampleDialog(MineEditActivity.this, "是否保存修改", null,
                        "确定", "取消",
                        () -> {
                            // Length counts Java chars after trimming, so a 17-character name is
                            // rejected with a toast and the dialog closes without saving.
                            if ("".equals(nickname.getText().toString().trim())) {
                                ToastUtil.showText("昵称不能为空");
                            } else if (nickname.getText().toString().trim().length() > 16) {
                                ToastUtil.showText("昵称最大输入为16位");
                            } else {
                                MyData.USER_NICKNAME = nickname.getText().toString().trim();
                                // The checks above make the trimmed text non-empty, so nick_name
                                // takes that text.
                                String nick_name = MyData.USER_NICKNAME == "" ? personalInfo.getNickname() == "" ? "松果健康新用户" : personalInfo.getNickname() : MyData.USER_NICKNAME;
                                // Portrait sent: the uploaded URL, else the cached portrait, else
                                // "", so the request never carries null.
                                if (imgUrl == null && personalInfo != null) {
                                    imgUrl = personalInfo.getHeadPortrait();
                                }
                                if (imgUrl == null) {
                                    imgUrl = "";
                                }
                                MyData.USER_NICKNAME = nick_name;
                                // The request is sent and the screen closes straight away; the
                                // reply still goes to handler under 50005004.
                                CommUtil.getDefault().savePersonalInfo(handler, nick_name, imgUrl, 50005004);
                                finish();
                            }
                            return null;
                        }, () -> {
                            finish();
                            return null;
                        });
            }
        });

        //输入完成
        headTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action or the Enter key moves focus from headTitle to headName;
                // returning true consumes the key.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 取消输入框焦点
                    headTitle.setFocusable(false);
                    headTitle.clearFocus();

                    headName.setFocusable(true);
                    headName.requestFocus();
                    headName.findFocus();
                    return true;
                }
                return false;
            }
        });

        // Added after the initial fill, so setting the cached values does not mark an edit; later
        // setText calls, such as the one in action(), do.
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                isEdit = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        headImg.setOnClickListener(view -> {
            // The camera permission is asked first and read/write storage second; the popup opens
            // only when both are granted, and isEdit turns true even if no photo is then chosen.
            PermissionManager.checkAndRequestCamera(MineEditActivity.this, (granted, deniedPermissions) -> {
                if (!granted) return;

                PermissionManager.checkAndRequestWR(MineEditActivity.this, (granted2, deniedPermissions2) -> {
                                if (!granted2) return;

                    isEdit = true;
                    showPopupWindow();
                });
            });
        });

        pageSave.setOnClickListener(v -> {
            try {

                if ("".equals(nickname.getText().toString().trim())) {
                    ToastUtil.showText("昵称不能为空");
                } else if (nickname.getText().toString().trim().length() > 16) {
                    ToastUtil.showText("昵称最大输入为16位");
                } else {
                    MyData.USER_NICKNAME = nickname.getText().toString().trim();
                    String nick_name = MyData.USER_NICKNAME == "" ? personalInfo.getNickname() == "" ? "松果健康新用户" : personalInfo.getNickname() : MyData.USER_NICKNAME;

                    if (imgUrl == null) {
                        imgUrl = personalInfo.getHeadPortrait();
                    }
                    DialogUtilKt.showSampleDialog(MineEditActivity.this, "是否保存修改", null,
                            "确定", "取消",
                            () -> {
                                isEdit = true;
                                if (imgUrl == null) {
                                    imgUrl = "";
                                }
                                MyData.USER_NICKNAME = nick_name;
                                CommUtil.getDefault().savePersonalInfo(handler, nick_name, imgUrl, 50005004);
                                finish();
                                return null;
                            }, () -> {
                                MyData.USER_NICKNAME = "";
                                finish();
                                return null;
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts the nickname screen and then sets the shared title to "设置昵称" and the right-hand label
     * to "保存"; the first two assignments are replaced by the last two.
     */
    public void nicknameEdit() {
        Intent intent = new Intent(this, CommonDetailActivity.class);
        startActivity(intent);
        MyData.DETAIL_TITTLE_NAME = "";
        MyData.DETAIL_RIGHT_NAME = "";
        MyData.DETAIL_TITTLE_NAME = "设置昵称";
        MyData.DETAIL_RIGHT_NAME = "保存";
    }

    public void showPopupWindow() {
        //自定义View
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_image_change, null);
        //处理popup的点击事件
        TextView tvCamera = contentView.findViewById(R.id.id_camera);
        TextView tvAlbum = contentView.findViewById(R.id.id_album);
        TextView tvHide = contentView.findViewById(R.id.id_hide);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The popup stays up while the camera or album runs; it is dismissed in the crop branch of
        // onActivityResult or by tvHide.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        //camera
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(MineEditActivity.this, "Me_Edit_Camera", "编辑信息-拍照");
                getPicFromCamera();
            }
        });
        //album
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(MineEditActivity.this, "Me_Edit_Album", "编辑信息-从相册中选择");
                getPicFromAlbum();
            }
        });
        //隐藏
        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void getPicFromCamera() {
        // 跳转到相机拍照
        tempFile = new File(FileUtil.getFilesDir4CompatibleStorageDir(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //在7.0以上需要通过FileProvider将File转化为Uri
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String appName = getApplicationContext().getPackageName();
            StringBuilder sb = new StringBuilder(appName);
            Uri uri = FileProvider.getUriForFile(this, "com.bratador.mine.provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public void getPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300×300 and written to a URI rather
     * than returned as a Bitmap.
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        //调用修剪拍照功能
        intent.putExtra("crop", "true");
        //调用宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //返回的是否是Bitmap
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                //拍照完成回调
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        // Builds the URI for tempFile the same way getPicFromCamera did, for API
                        // 24 and up, and hands it to UCrop as the source.
                        Uri uri = FileProvider.getUriForFile(this, "com.bratador.mine.provider", tempFile);
                        startCrop(uri);
                    } else {
                        startCrop(Uri.fromFile(tempFile));
                    }
                }
                break;
            case ALBUM_REQUEST_CODE:
                //相册选择回调
                if (resultCode == RESULT_OK) {
                    // The album gives a content URI for the chosen image.
                    Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case CROP_REQUEST_CODE:
                // 剪切图片返回
                if (data == null) {
                    return;
                }
                Bitmap bitmap = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    popupWindow.dismiss();
                    // 剪切的图片bitmap
                    Uri corpUri = UCrop.getOutput(data);
                    if (corpUri != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(corpUri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    headImg.setImageBitmap(bitmap);
                    // 将剪切后的bitmap保存到文件系统
                    String headUrl = saveImage("crop", bitmap);
                    // 文件参数
                    String userid = String.valueOf(((Integer) UserSPHelper.get(MineEditActivity.this, "userid", 0)).intValue());
                    // Uploads the saved file; the reply comes back as what 751001 and sets imgUrl.
                    CommUtil.getDefault().uploadHeadImg(handler, userid, headUrl, 751001);
                }
                break;

            default:
                break;
        }
    }


    /**
     * UCrop writes to the disk cache as <millis><suffix>, where the suffix is the image type taken
     * from the source path; the crop is 1:1, at most 300×300, with a circular dim overlay, and it
     * returns under CROP_REQUEST_CODE.
     */
    protected void startCrop(Uri uri) {
        // 设置剪切图片的参数
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(Color.WHITE);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.BLACK);
        options.setCircleDimmedLayer(true);

        String suffix = PictureMimeType.getLastImgType(uri.getPath());
        // 设置目标文件路径
        Uri corpUri = Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(this), System.currentTimeMillis() + suffix));
        UCrop.of(uri, corpUri)
                .withAspectRatio(1, 1)
                // 设置绘制的尺寸
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(this, CROP_REQUEST_CODE);
    }

    // 将剪切后的图像保存到文件
    public String saveImage(String name, Bitmap bmp) {
        File appDir = new File(FileUtil.getFilesDir4CompatibleStorageDir().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is fixed, so each call overwrites the same file (for example "crop" → crop.jpg)
        // because append is false.
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            // Encoded as PNG, a lossless format, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Gives the absolute path for the upload; an IOException gives null instead.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        switch (event.getMessage()) {
            case 800062:
                // An empty MyData.USER_NICKNAME leaves the shown name unchanged; this runs on the
                // main thread because of ThreadMode.MAIN.
                if (!"".equals(MyData.USER_NICKNAME)) {
                    nickname.setText(MyData.USER_NICKNAME);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same path as the header back button, so the
        // confirm dialog shows after an edit.
        ivBack.performClick();
    }
}
