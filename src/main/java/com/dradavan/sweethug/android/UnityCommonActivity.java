/*
 * Extends the Unity player activity with public methods that read the signing-key hash and Android
 * ID, start camera or gallery picks, share text or an image, open store or web pages, read and set
 * a notification count, and quit. takePhoto and pickPhoto store a callback class and method name,
 * and onActivityResult attaches them to a crop result before handing every result to CameraUtils.
 * A notifyBack extra, checked in onCreate, onNewIntent and on regaining window focus, sets
 * isNotifyBack, which the Unity_IsNotifyBack pair reads and resets. Camera and storage permission
 * results go back to CameraUtils only when the first grant succeeded.
 */
package com.dradavan.sweethug.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;

import com.dradavan.sweethug.android.utils.CameraUtils;
import com.dradavan.sweethug.android.utils.CommonDefine;
import com.dradavan.sweethug.android.utils.CommonUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.agasper.unitynotification.UnityNotificationManager;

/**
 * Android 端通用指令放这里
 */
@SuppressWarnings("unused")
public class UnityCommonActivity extends UnityPlayerActivity {

    private static final String TAG = "UnityCommonActivity";

    /**
     * Set to this activity in onCreate; getAndroidId reads it, so calling that earlier would
     * dereference null.
     */
    private Context mContext;

    /**
     * Only the latest pair from takePhoto or pickPhoto is kept; onActivityResult copies it onto a
     * crop result.
     */
    private String callBackClassName;
    private String callBackFunctionName;

    /**
     * Raised by checkNotifyBack; only the boolean Unity_IsNotifyBack overload lowers it again.
     */
    private boolean isNotifyBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Covers a cold start opened from a notification.
        checkNotifyBack(getIntent());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus真正的含义是判断activity是否处于“Active”状态（用户可见并且可交互）
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Rechecks the current intent on each focus gain; since checkNotifyBack clears the
            // extra, the same intent cannot raise the flag twice.
            checkNotifyBack(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tapped while the activity already runs arrives here rather than in
        // onCreate.
        checkNotifyBack(intent);
    }

    /**
     * 检查是否是通知返回（点了通知栏消息才返回）
     *
     * @param intent
     */
    private void checkNotifyBack(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("notifyBack", false)) {
                isNotifyBack = true;
                try {
                    // Clearing the extra on this Intent object stops later focus checks from
                    // re-raising the flag after Unity has reset it.
                    intent.putExtra("notifyBack", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the Base64 SHA-1 digest of the first signing certificate, also logged at error
     * level; with Base64.DEFAULT the 20-byte digest becomes 28 characters plus a trailing newline.
     */
    public String printKeyHash(Context context) {
        PackageInfo packageInfo;
        String key = null;
        try {

            //getting application package name, as defined in manifest
            String packageName = context.getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            Signature[] signatures = packageInfo.signatures;
            // 只取第一个签名
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(signature.toByteArray());

                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("hash key", key);
            }

        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        // Null after any caught failure or with no signatures, so callers always get a non-null
        // string.
        if(key == null ){
            key = "";
        }

        return key;
    }

    /**
     * 获取 android_id
     *
     * @return
     */
    public String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 在 Android 端 打开相机 拍照 获取到了自定义模板的图片，需要用到
     *
     * @param callBackClassName    回调时java类的名字
     * @param callBackFunctionName 回调时java类的方法名
     */
    public void takePhoto(String callBackClassName, String callBackFunctionName) {
        // Overwrites an earlier pair, so a second request before the first result arrives
        // redirects that result's callback.
        this.callBackClassName = callBackClassName;
        this.callBackFunctionName = callBackFunctionName;
        CameraUtils.takePhoto(this);
    }

    /**
     * 在 Android 端选择图片
     *
     * @param callBackClassName    回调时java类的名字
     * @param callBackFunctionName 回调时java类的方法名
     */
    public void pickPhoto(String callBackClassName, String callBackFunctionName) {
        this.callBackClassName = callBackClassName;
        this.callBackFunctionName = callBackFunctionName;
        CameraUtils.pickPhoto(this);
    }

    /**
     * 分享文字，图片存在时一并分享图片
     */
    public void unity_ShareInfo(int type, String title, String message, String uriPath) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if(uriPath != null){
            File file = new File(uriPath);
            if(file != null && file.exists() && file.isFile()){
                sendIntent.setType("image/*");
                // Shared as a FileProvider content URI rather than a raw file path.
                Uri uri = getUriForFile(this, file);
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // NEW_TASK starts the receiving app in its own task.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(sendIntent);
    }

    /**
     * Throws NullPointerException for a null argument; FileProvider needs a provider declared with
     * this authority and rejects files outside its configured paths.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.dradavan.sweethug.android.fileprovider", file);
    }

    /**
     * 打开网站
     */
    public void unity_Rating() {
        boolean hasGP = CommonUtils.isInstalledGpInSystem(this);// 是否有谷歌商店，没有的话跳转到谷歌网站
        // Without Google Play the rating URL opens through a generic VIEW intent; otherwise goToGp
        // opens this package's store page.
        if (!hasGP) {
            Intent intent = new Intent();
            intent.setAction(CommonDefine.SYS_ACTION_BROWSER);
            Uri content_url = Uri.parse(CommonDefine.GPURL_FOR_GRADE_DRADAVAN);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            CommonUtils.goToGp(this, this.getPackageName());
        }
    }

    /**
     * 打开GP链接，goToGp()方法只能用到自己的GP商店
     */
    private void unity_GP_APPS(String no_GPUriPath, String GPUriPath) {
        boolean hasGP = CommonUtils.isInstalledGpInSystem(this);// 是否有谷歌商店，没有的话跳转到谷歌网站
        if (!hasGP) {
            Intent intent = new Intent();
            intent.setAction(CommonDefine.SYS_ACTION_BROWSER);
            Uri content_url = Uri.parse(no_GPUriPath);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            CommonUtils.goToGpByUri(this, GPUriPath);
        }
    }

    /**
     * 跳转到FruitGo，type = 0 在exit的页面跳转；type=1 在result页面跳转
     */
    public void unity_GP_Fruit_go(int type) {
        String no_GPUriPath = "";
        String GPUriPath = "";
        // Type 0 picks the exit-popup links; every other value, including negatives, picks the
        // result-page links.
        if (type == 0) {
            no_GPUriPath = CommonDefine.NO_GPURI_FRUIT_GO_EXIT;
            GPUriPath = CommonDefine.GPURI_FRUIT_GO_EXIT;
        } else {
            no_GPUriPath = CommonDefine.NO_GPURI_FRUIT_GO_RESULT;
            GPUriPath = CommonDefine.GPURI_FRUIT_GO_RESULT;
        }
        unity_GP_APPS(no_GPUriPath, GPUriPath);
    }

    /**
     * 获取当前系统所存在的通知栏消息数量
     *
     * @return
     */
    public String Unity_GetNotifyCount() {
        // Returns the count as text, with "0" when UnityPlayer has no current activity.
        if (UnityPlayer.currentActivity == null)
            return "0";
        return UnityNotificationManager.GetNotifyCount(UnityPlayer.currentActivity) + "";
    }


    /**
     * 设置通知栏消息数量
     *
     * @param count
     */
    public void Unity_SetNotifyCount(int count) {
        // Does nothing when there is no current activity.
        if (UnityPlayer.currentActivity != null)
            UnityNotificationManager.SetNotifyCount(UnityPlayer.currentActivity, count);
    }

    /**
     * checkNotifyBack中已经修改过状态
     *
     * @return
     */
    public String Unity_IsNotifyBack() {
        // Reading does not reset the flag; Unity must call the boolean overload to clear it.
        return String.valueOf(isNotifyBack);
    }

    /**
     * 设置isNotifyBack的状态
     *
     */
    public void Unity_IsNotifyBack(boolean notifyBack) {
        isNotifyBack = notifyBack;
    }

    public void unityQuitApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the whole process from the UI thread rather than finishing the activity.
                System.exit(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 3 的结果需要带上回调的类名和方法名
        if (requestCode == CameraUtils.REQUEST_CROP && data != null) {
            // Only crop results with data carry the callback names; other request codes pass
            // through unchanged.
            data.putExtra("call_back_class_name", callBackClassName);
            data.putExtra("call_back_function_name", callBackFunctionName);
        }
        // Every result, including canceled ones or null data, still reaches CameraUtils.
        CameraUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android delivers when a request is interrupted,
        // counts as denial here.
        switch (requestCode) {
            case CameraUtils.PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraUtils.doSomethingAfterPermissionGranted(this, CameraUtils.PERMISSION_CAMERA);
                }
                break;
            case CameraUtils.PERMISSION_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraUtils.doSomethingAfterPermissionGranted(this, CameraUtils.PERMISSION_STORAGE);
                }
                break;
            default:
                break;
        }
    }
}
