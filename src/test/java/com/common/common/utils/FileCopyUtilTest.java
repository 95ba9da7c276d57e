/*
 * Checks FileCopyUtil copying an image into the shared gallery and between files, with a
 * BaseAgentAct as context and a cached file b.jpg holding "jpeg". From Android 10 the copy goes
 * through MediaStore; below it the util asks for storage with request code 2333 and writes into
 * DCIM/Camera. Outcomes reach the test as CopyCallback codes: 2 after a copy, 1 for a missing or
 * unreadable source, 0 when storage is denied.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.common.act.v2.BaseAgentAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FileCopyUtilTest {
    /**
     * Each callback code in call order, so the lists below read as a log of outcomes.
     */
    private final List<Integer> results = new ArrayList<>();
    private final FileCopyUtil.CopyCallback callback = results::add;
    private BaseAgentAct act;
    private File source;

    @Before
    public void setUp() throws IOException {
        // A resumed Activity, which the pre-Android 10 test needs to request permissions through.
        act = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
        source = new File(act.getCacheDir(), "b.jpg");
        Files.write(source.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void copiesIntoTheGalleryFromAndroid10() {
        ShadowContentResolver resolver = shadowOf(act.getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registers the stream behind the URI the first inserted image row gets, id 1, so the
        // copied bytes can be read back.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);

        FileCopyUtil.getInstance().copyToSystemDcim(act, source.getPath(), callback);
        // A source that does not exist reports 1.
        FileCopyUtil.getInstance().copyToSystemDcim(act, source.getPath() + ".gone", callback);

        assertEquals(Arrays.asList(2, 1), results);
        assertEquals("jpeg", gallery.toString());
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The display name keeps the base name and adds digits before the extension, for example b
        // then a number then .jpg.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME), values
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("b\\d+\\.jpg"));
        // Stored under Pictures via RELATIVE_PATH, which MediaStore honours from Android 10.
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }

    @Test
    public void belowAndroid10AsksForStorageThenCopiesIntoCameraOrCallsBackDenied() throws IOException {
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 28 so the pre-Android 10 branch runs; finally restores it because the
        // field is static.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            FileCopyUtil.getInstance().copyToSystemDcim(act, source.getPath(), callback);
            // Only the first of the two permissions is granted, which counts as denied and reports
            // 0.
            answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
            FileCopyUtil.getInstance().copyToSystemDcim(act, source.getPath(), callback);
            // Both granted, so the copy goes ahead and reports 2.
            answerPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

            assertEquals(Arrays.asList(0, 2), results);
            // Below Android 10 the copy keeps the source's name inside DCIM/Camera.
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/b.jpg");
            assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Answers the Activity's last permission request the way the system does. */
    private void answerPermissions(int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        // The util's request code; the check fails if some other request was the last one.
        assertEquals(2333, request.requestCode);
        // Builds the result in the form the permission dialog returns, names and grants side by
        // side by index.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        // Delivering under the requestPermissions tag makes Activity call
        // onRequestPermissionsResult, as a real answer would.
        shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", 2333, Activity.RESULT_OK, answer);
    }

    @Test
    public void copyFileCopiesAFileAndFailsOnAMissingOrUnreadableSource() throws IOException {
        File to = new File(act.getFilesDir(), "out/c.jpg");
        FileCopyUtil util = FileCopyUtil.getInstance();
        // The out folder does not exist yet, so a passing copy shows the util creates it.
        util.copyFile(act, source, to, true, callback);
        // A missing source reports 1.
        util.copyFile(act, new File(act.getCacheDir(), "gone.jpg"), to, true, callback);
        // A folder cannot be read as a file (a file's read bit does not bind root, who runs this).
        util.copyFile(act, act.getCacheDir(), to, true, callback);

        // One success, then two failures: a missing source and a folder as source.
        assertEquals(Arrays.asList(2, 1, 1), results);
        // The first copy's content survives, so the failed attempts left the target intact.
        assertEquals("jpeg", new String(Files.readAllBytes(to.toPath()), StandardCharsets.UTF_8));
    }
}
