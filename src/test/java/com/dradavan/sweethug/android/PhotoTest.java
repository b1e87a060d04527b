/*
 * Runs the camera and gallery flows of UnityCommonActivity under Robolectric. Every started
 * activity is answered through the shadow activity, and the Unity message is read back from the
 * log tag "Unity" as "class.function(path)".
 */
package com.dradavan.sweethug.android;

import static com.dradavan.sweethug.android.UnityCommonActivityTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    /** Answers the last activity started for a result, which must have the given action. */
    private Intent answer(String action, int resultCode, Intent data) {
        // getNext removes the intent from the queue, so the next answer sees the activity started
        // after it.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // The result reaches onActivityResult with the request code that the started intent was
        // launched with.
        shadow.receiveResult(started, resultCode, data);
        return started;
    }

    /** Lets the crop succeed and checks that Unity got the cropped file's path as "class.function(path)". */
    private void assertCroppedPhotoSentTo(String message) {
        Intent crop = answer("com.android.camera.action.CROP", Activity.RESULT_OK, new Intent());
        // The crop output must be a FileProvider Uri whose files root maps to the files folder,
        // not a plain file path.
        assertEquals("content://com.dradavan.sweethug.android.fileprovider/files/crop.jpg",
                crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        String path = new File(activity.getFilesDir(), "crop.jpg").getAbsolutePath();
        assertEquals(message + "(" + path + ")", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void takenPhotoIsCroppedAndSentAndACancelledOneIsNot() {
        // With the camera permission already granted, takePhoto skips the request and starts the
        // camera at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.takePhoto("PhotoHandler", "OnPhoto");
        // The camera answers with no data, as it does when it writes to EXTRA_OUTPUT.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        assertCroppedPhotoSentTo("PhotoHandler.OnPhoto");

        activity.takePhoto("PhotoHandler", "OnPhoto");
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        // A cancelled crop must send nothing, so the log still holds only the message from the
        // first run.
        answer("com.android.camera.action.CROP", Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void pickedPhotoWaitsForTheStoragePermissionThenIsCroppedAndSent() {
        // No storage permission is granted yet, so pickPhoto asks for it with PERMISSION_STORAGE,
        // 101.
        activity.pickPhoto("Gallery", "OnPicked");
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        // A denial must not open the gallery picker.
        activity.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotEquals(Intent.ACTION_PICK, shadow.peekNextStartedActivityForResult().intent.getAction());

        // A grant with the same code resumes the flow and opens the picker.
        activity.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        Uri picked = Uri.parse("content://media/external/images/media/7");
        answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop is started straight from the picked Uri; peeking leaves it queued for
        // assertCroppedPhotoSentTo to answer.
        assertEquals(picked, shadow.peekNextStartedActivityForResult().intent.getData());
        assertCroppedPhotoSentTo("Gallery.OnPicked");
    }
}
