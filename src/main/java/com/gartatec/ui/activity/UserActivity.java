/*
 * Shows the user profile screen and lets the user replace the avatar or log out. Tapping the
 * avatar row opens a sheet: the camera writes into a cache file through uri, while an album pick
 * supplies its own image. Either image goes to a square crop whose output overwrites that same
 * file, and onActivityResult chains these steps by request code before finally showing the cropped
 * image. The exit prompt and the camera permission prompt share one alert listener, and the style
 * field, set just before each dialog is shown, decides what its positive button does.
 */
package com.gartatec.ui.activity;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatec.R;
import com.gartatec.api.ApiClient;
import com.gartatec.application.AppConfig;
import com.gartatec.application.MyApplication;
import com.gartatec.bean.SaveResult;
import com.gartatec.constant.Constant;
import com.gartatec.observer.MyObserver;
import com.gartatec.ui.base.BaseActivity;
import com.gartatec.utils.ActivityUtils;
import com.gartatec.utils.CropUtils;
import com.gartatec.utils.FileUtil;
import com.gartatec.utils.PermissionUtil;
import com.gartatec.utils.ScreenUtil;
import com.gartatec.utils.SharedPreferenceMark;
import com.gartatec.utils.UIUtils;
import com.gartatec.view.CircleImageView;
import com.gartatec.widget.action.sheet.UIActionSheetView;
import com.gartatec.widget.alert.UIAlertView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class UserActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.lay_icon)
    RelativeLayout mLayIcon;
    @BindView(R.id.img_user_icon)
    CircleImageView mImgIcon;
    @BindView(R.id.lay_detail)
    RelativeLayout mLayDetail;
    @BindView(R.id.lay_num_safe)
    RelativeLayout mLayNumSafe;
    @BindView(R.id.tv_exit)
    TextView mTvExit;

    /**
     * Output target handed to both the camera and the cropper; it always points at file, as a file
     * URI below API 24 and as a FileProvider content URI from 24 on.
     */
    private Uri uri;
    private File file;
    /**
     * Chooses what the shared onAlertClick does; with the default NONE, its positive button does
     * nothing.
     */
    private Constant.DialogStyle style = Constant.DialogStyle.NONE;

    private static final int REQUEST_CODE_TAKE_PHOTO = 1;       //拍照
    private static final int REQUEST_CODE_ALBUM = 2;            //相册
    private static final int REQUEST_CODE_CROP_PHOTO = 3;    //裁剪后的图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("个人信息");

        //创建用于保存照片的文件
        file = new File(FileUtil.getCachePath(this), "user-header.jpg");
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(MyApplication.getContext(), "com.gartatec.mymooosales", file);
        }

    }

    @OnClick({R.id.lay_icon, R.id.lay_detail, R.id.lay_num_safe, R.id.tv_exit, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_icon:
                // Item index 0 is the camera and index 1 is the album, matching the cases in
                // onActionSheetItemListener.
                new UIActionSheetView(this, 1)
                    .setItems(new ArrayList<>(Arrays.asList("拍照", "从相册中选择")), onActionSheetItemListener).show();
                break;
            case R.id.lay_detail:
                UIUtils.makeToast("功能建设中");
                break;
            case R.id.lay_num_safe:
                UIUtils.makeToast("功能建设中");
                break;
            case R.id.tv_exit:
                // Set before the dialog appears, so the positive button of onAlertClick performs
                // logout.
                style = Constant.DialogStyle.EXIT;
                new UIAlertView(this)
                    .setMessage("确认退出?", 19)
                    .setMinHeight(ScreenUtil.dip2px(this, 80.0F))
                    .setTitle("退出确认").setTitleTextColor(Color.BLUE)
                    .setNegativeButton("取消", onAlertClick)
                    .setPositiveButton("确定", onAlertClick).show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private UIActionSheetView.OnSheetItemListener onActionSheetItemListener = new UIActionSheetView.OnSheetItemListener() {
        @Override
        public void onClick(int item) {
            switch (item) {
                case 0:
                    if (PermissionUtil.hasCameraPermission(UserActivity.this)) {
                        uploadAvatarFromPhotoRequest();
                    }
                    break;
                case 1:
                    uploadAvatarFromAlbumRequest();
                    break;
            }
        }
    };

    /**
     * 拍照 上传头像
     */
    private void uploadAvatarFromPhotoRequest() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra("orientation", 0);
        // With EXTRA_OUTPUT set, the camera saves the full-size image to file, and the result
        // intent may carry no data, which is why onActivityResult crops from the field uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 从相册 上传头像
     */
    private void uploadAvatarFromAlbumRequest() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_ALBUM);
    }

    /**
     * 切换图片大小
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source may be the camera file or an album item; read access is granted so the
        // cropper can open either one.
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop result overwrites the same cache file, which the REQUEST_CODE_CROP_PHOTO case
        // then reads by path. The cropper writes it through the field uri, which it is granted,
        // as the camera is for its photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.uri);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, this.uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling any step stops the chain, so a cancelled camera, album or crop step shows
        // nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:   // 拍照
                // Here crop input and output are the same uri, so the crop overwrites the camera
                // photo in place.
                startPhotoZoom(uri);
                break;
            case REQUEST_CODE_ALBUM:  //加载相册中的图片并显示
                // This local uri shadows the field and is only the crop source; the crop still
                // writes to the field uri.
                Uri uri;
                if (data != null) {
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.parse("file:///" + CropUtils.getPath(this, data.getData()));
                    } else {
                        uri = data.getData();
                    }
                    if (uri != null)
                        startPhotoZoom(uri);
                    else {
                        UIUtils.makeToast("没有得到相册图片");
                    }
                }
                break;
            case REQUEST_CODE_CROP_PHOTO:  //上传剪裁后的图片
                // The crop wrote into file through uri, so its path is read here rather than
                // anything in data.
                uploadAvatarFromPhoto(file.getPath());
                break;
            default:
                break;
        }
    }


    /**
     * 更新头像
     */
    private void uploadAvatarFromPhoto(String fileSrc) {
        // This local file shadows the field and is whatever FileUtil.getSmallBitmap returns for
        // the cropped path; the image decoded from it is shown as the avatar, and no request is
        // sent to the server.
        File file = FileUtil.getSmallBitmap(this, fileSrc);
        Bitmap bitMap = BitmapFactory.decodeFile(file.getPath());
        mImgIcon.setImageBitmap(bitMap);
        UIUtils.makeToast("头像上传功能正在建设中");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Request code 0 is handled as the camera request, and a grant launches the camera
                // right away; an empty result, as after an interrupted request, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadAvatarFromPhotoRequest();
                } else {
                    // Only the first denial while the flag is unset sets it and offers the
                    // settings dialog; later denials just show a toast.
                    if (!SharedPreferenceMark.getHasShowCamera()) {
                        SharedPreferenceMark.setHasShowCamera(true);
                        DialogPermission();
                    } else
                        UIUtils.makeToast("未获取摄像头权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void DialogPermission() {
        // Set before showing, so the positive button of onAlertClick opens the app's settings
        // page.
        style = Constant.DialogStyle.PERMISSION;
        new UIAlertView(this)
            .setMessage("关闭摄像头权限影响扫描功能", 19)
            .setMinHeight(ScreenUtil.dip2px(this, 80.0F))
            .setTitle("系统提示").setTitleTextColor(Color.BLUE)
            .setNegativeButton("取消", onAlertClick)
            .setPositiveButton("确定", onAlertClick).show();
    }

    DialogInterface.OnClickListener onAlertClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; the negative button and any other result leave state
            // unchanged.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    switch (style) {
                        case EXIT:
                            // Logout runs on an io thread and reports on the main thread; the
                            // local user is cleared only in onNext, so a request that emits
                            // nothing leaves AppConfig's user untouched.
                            ApiClient.getApi().logout().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyObserver<SaveResult>(UserActivity.this.getInitProgressDialog()) {
                                    @Override
                                    public void onNext(SaveResult result) {
                                        AppConfig.clearUser();
                                        ActivityUtils.finishActivity(MainActivity.class);
                                        ActivityUtils.startActivity(UserActivity.this, LoginActivity.class, true);
                                        UserActivity.this.finish();
                                    }
                                });
                            break;
                        case PERMISSION:
                            // Opens this app's system details page, built from the package name,
                            // where the user can grant the camera permission by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            break;
                    }
                    break;
            }
        }
    };
}
