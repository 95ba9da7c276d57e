/*
 * Checks FileSelector.openFileSelector, which takes a comma-separated list of allowed suffixes. It
 * first asks for READ_EXTERNAL_STORAGE. When that is granted it starts an ACTION_GET_CONTENT
 * picker. A picked file whose suffix is on the list is handed to the game, which the tests observe
 * as a "serverFileSelectorCallBack:" log line under the "COM-UserGameHelper" tag. pick plays the
 * system's part by answering both steps in order.
 */
package app.fileselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.common.common.act.v2.BaseAgentAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorTest {
    private BaseAgentAct act;

    @Before
    public void setUp() {
        // openFileSelector is given no activity, yet its permission request and picker go through
        // this BaseAgentAct, so the activity must be running first.
        act = Robolectric.buildActivity(BaseAgentAct.class).setup().get();
    }

    /** Answers the storage request, then the picker, the way the system does. */
    private void pick(int grant, String path) {
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        // The permission answer is sent back through the same result path and extras that Activity
        // uses for requestPermissions, so the selector's normal permission callback runs.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult picker = shadowOf(act).getNextStartedActivityForResult();
        if (path != null) {
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + path)));
        } else {
            // On denial the next started activity is not a content picker, so no file can be
            // picked.
            assertNotEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        }
    }

    private List<String> handedToGame() {
        List<String> paths = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("COM-UserGameHelper")) {
            paths.add(item.msg);
        }
        return paths;
    }

    @Test
    public void handsThePickedFileToTheGame() {
        FileSelector.openFileSelector("mp4,mov");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        pick(PackageManager.PERMISSION_GRANTED, "/sdcard/a.mov");
        // Only the granted and matching ".mov" pick reaches the game, as a single prefixed log
        // line.
        assertEquals(List.of("serverFileSelectorCallBack:/sdcard/a.mov"), handedToGame());
    }

    @Test
    public void dropsAFileOfAnotherSuffixAndOpensNoPickerWhenDenied() {
        FileSelector.openFileSelector("mp4,mov");
        // ".jpg" is not in "mp4,mov", so this picked file is dropped and nothing is logged.
        pick(PackageManager.PERMISSION_GRANTED, "/sdcard/a.jpg");
        FileSelector.openFileSelector("mp4");
        pick(PackageManager.PERMISSION_DENIED, null);
        assertEquals(List.of(), handedToGame());
    }
}
