/*
 * Checks which links the rating and Fruit go calls open and what share intents they build. Without
 * the store package, the web link opens with no target package. After installStore registers the
 * store, the market link opens in the store app. Sharing sends text, and attaches an image through
 * the FileProvider only when the image file exists.
 */
package com.dradavan.sweethug.android;

import static com.dradavan.sweethug.android.UnityCommonActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dradavan.sweethug.android.utils.CommonDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StoreAndShareTest {

    private final UnityCommonActivity activity = launch();

    private void installStore() {
        // Robolectric's package manager knows only the packages it has been given, so registering
        // one under the store's package name makes the store count as installed.
        PackageInfo store = new PackageInfo();
        store.packageName = CommonDefine.SYS_PACKAGE_GOOGLEPLAY;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    /** Checks the next activity started: a view of the uri, in the store app when store is true. */
    private void assertOpened(String uri, boolean store) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        // A null package means any app may handle the view, which is what the web fallback
        // expects.
        assertEquals(store ? CommonDefine.SYS_PACKAGE_GOOGLEPLAY : null, intent.getPackage());
    }

    @Test
    public void ratingOpensTheBrowserOrTheStorePageOfThisApp() {
        // Nothing is installed yet, so the rating falls back to the web link.
        activity.unity_Rating();
        assertOpened(CommonDefine.GPURL_FOR_GRADE_DRADAVAN, false);

        installStore();
        activity.unity_Rating();
        // The details id is the application id com.dradavan.sweethug, not the Java package of the
        // activity.
        assertOpened("market://details?id=com.dradavan.sweethug", true);
    }

    @Test
    public void fruitGoOpensTheExitOrResultLinkOnTheWebOrInTheStore() {
        // Argument 0 selects the exit link and 1 the result link, both in the web and in the store
        // case.
        activity.unity_GP_Fruit_go(0);
        assertOpened(CommonDefine.NO_GPURI_FRUIT_GO_EXIT, false);
        activity.unity_GP_Fruit_go(1);
        assertOpened(CommonDefine.NO_GPURI_FRUIT_GO_RESULT, false);

        installStore();
        activity.unity_GP_Fruit_go(0);
        assertOpened(CommonDefine.GPURI_FRUIT_GO_EXIT, true);
        activity.unity_GP_Fruit_go(1);
        assertOpened(CommonDefine.GPURI_FRUIT_GO_RESULT, true);
    }

    @Test
    public void shareSendsTheTextAndAnExistingImageThroughTheFileProvider() throws Exception {
        // This file doesn't exist, so the share carries only text and no stream.
        activity.unity_ShareInfo(0, "title", "message", new File(activity.getFilesDir(), "none.png").getPath());
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("title", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("message", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        File image = new File(activity.getFilesDir(), "share.png");
        // The new file is empty, so an existing file is enough to be attached.
        image.createNewFile();
        activity.unity_ShareInfo(0, "title", "message", image.getPath());
        Intent withImage = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", withImage.getType());
        // The image goes out as a content Uri under the files root, so the receiving app can read
        // it without reaching the private path.
        assertEquals("content://com.dradavan.sweethug.android.fileprovider/files/share.png",
                withImage.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
