/*
 * Tells whether the Google Play package is installed and opens links in that app only; goToGp
 * turns a package name into a market details URI and passes it on to goToGpByUri.
 */
package com.dradavan.sweethug.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class CommonUtils {

    /**
     * 是否安装了谷歌商店
     */
    public static boolean isInstalledGpInSystem(Context context) {
        try {
            // A missing package throws NameNotFoundException, which is the not-installed answer.
            context.getPackageManager().getPackageInfo(CommonDefine.SYS_PACKAGE_GOOGLEPLAY, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在谷歌商店打开该应用的页面
     */
    public static void goToGp(Context context, String packageName) {
        goToGpByUri(context, "market://details?id=" + packageName);
    }

    /**
     * 在谷歌商店打开该链接
     */
    public static void goToGpByUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package fixed and the store missing, no activity matches, so
        // isInstalledGpInSystem needs to be checked first; NEW_TASK lets a context that isn't an
        // activity start it.
        intent.setPackage(CommonDefine.SYS_PACKAGE_GOOGLEPLAY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
