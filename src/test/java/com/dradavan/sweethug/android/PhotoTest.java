package com.dradavan.sweethug.android;

import static com.dradavan.sweethug.android.UnityCommonActivityTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private final UnityCommonActivity activity = launch();
    private final ShadowActivity shadow = shadowOf(activity);

    /** Answers the activity started for a result, which must have the given action, and returns it. */
    private Intent answer(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        shadow.receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** Lets the crop succeed and checks that Unity got the cropped file's path as "class.function(path)". */
    private void assertCroppedPhotoSentTo(String message) {
        Intent crop = answer("com.android.camera.action.CROP", Activity.RESULT_OK, new Intent());
        assertEquals("content://com.dradavan.sweethug.android.fileprovider/files/crop.jpg",
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        String path = new File(activity.getFilesDir(), "crop.jpg").getAbsolutePath();
        assertEquals(message + "(" + path + ")", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void takenPhotoIsCroppedAndItsPathSentToUnity() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.takePhoto("PhotoHandler", "OnPhoto");
        Intent camera = answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        assertEquals("content://com.dradavan.sweethug.android.fileprovider/files/photo.jpg",
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        assertCroppedPhotoSentTo("PhotoHandler.OnPhoto");
    }

    @Test
    public void pickedPhotoAsksForStorageFirstThenIsCroppedAndSent() {
        activity.pickPhoto("Gallery", "OnPicked");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Uri picked = Uri.parse("content://media/external/images/media/7");
        answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadow.peekNextStartedActivityForResult().intent.getData());
        assertCroppedPhotoSentTo("Gallery.OnPicked");
    }

    @Test
    public void deniedPermissionAndCancelledResultsSendNothing() {
        activity.takePhoto("PhotoHandler", "OnPhoto");
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.takePhoto("PhotoHandler", "OnPhoto");
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        answer("com.android.camera.action.CROP", Activity.RESULT_CANCELED, new Intent());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
