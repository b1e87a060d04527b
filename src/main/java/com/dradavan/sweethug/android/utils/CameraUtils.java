/*
 * Takes a photo with the camera or picks one from the gallery, sends it to the system crop screen,
 * and passes the cropped file's path to a Unity callback. Each request first checks its runtime
 * permission. When the permission is missing, the flow waits until the activity forwards the grant
 * to doSomethingAfterPermissionGranted. The activity must also forward every activity result to
 * onActivityResult, which moves the flow on: a camera or gallery result leads to the crop step,
 * and the crop result leads to the message to Unity. The photo and the crop are kept in two fixed
 * files in the app's internal files folder.
 */
package com.dradavan.sweethug.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dradavan.sweethug.android.UnityCommonActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * 拍照、选图，裁剪后把图片路径发给 Unity
 */
public class CameraUtils {

    /**
     * Activity-result codes (1 to 3) and permission codes (100, 101) are different numbers, so one
     * activity can send both kinds of callback here without them being confused.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /** UnityCommonActivity 给这个请求码的结果带上回调的类名和方法名 */
    public static final int REQUEST_CROP = 3;
    public static final int PERMISSION_CAMERA = 100;
    public static final int PERMISSION_STORAGE = 101;
    /** 相机写入、裁剪读取的文件 */
    private static final String PHOTO_FILE = "photo.jpg";
    /** 裁剪写入、发给 Unity 的文件 */
    private static final String CROP_FILE = "crop.jpg";

    public static void takePhoto(Activity activity) {
        if (hasPermission(activity, Manifest.permission.CAMERA, PERMISSION_CAMERA)) {
            openCamera(activity);
        }
    }

    public static void pickPhoto(Activity activity) {
        if (hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_STORAGE)) {
            openGallery(activity);
        }
    }

    /**
     * The grant results are never checked here, so this only resumes the right flow when it is
     * called after a grant; any other request code is ignored.
     */
    public static void doSomethingAfterPermissionGranted(Activity activity, int requestCode) {
        if (requestCode == PERMISSION_CAMERA) {
            openCamera(activity);
        } else if (requestCode == PERMISSION_STORAGE) {
            openGallery(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result ends the flow at any step, so a cancelled crop sends
        // nothing to Unity.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera result's data is ignored, because the camera wrote the image into the
            // photo file given as EXTRA_OUTPUT, so the crop reads that same file through its
            // content Uri.
            crop(activity, UnityCommonActivity.getUriForFile(activity, file(activity, PHOTO_FILE)));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            crop(activity, data.getData());
        } else if (requestCode == REQUEST_CROP && data != null) {
            // Unity gets the absolute path of the crop file, such as the files folder followed by
            // /crop.jpg, not the image itself.
            UnityPlayer.UnitySendMessage(data.getStringExtra("call_back_class_name"),
                    data.getStringExtra("call_back_function_name"),
                    file(activity, CROP_FILE).getAbsolutePath());
        }
    }

    /**
     * 有权限返回 true，否则申请权限，结果回到 onRequestPermissionsResult
     */
    private static boolean hasPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so returning false makes the caller do nothing now; the
        // flow resumes later through doSomethingAfterPermissionGranted.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    private static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app can't write to a private file path, so it gets a content Uri plus a write
        // grant for it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UnityCommonActivity.getUriForFile(activity, file(activity, PHOTO_FILE)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private static void crop(Activity activity, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The cropper reads the source through the read grant and writes its output through the
        // write grant, into the crop file that onActivityResult later reports.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UnityCommonActivity.getUriForFile(activity, file(activity, CROP_FILE)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static File file(Activity activity, String name) {
        // The same file names are reused on every run, so each new photo or crop takes the place
        // of the previous one.
        return new File(activity.getFilesDir(), name);
    }
}
