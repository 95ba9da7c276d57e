/*
 * Checks the age dialog that AgeProviderImpl.showAge shows. setUp puts age_control=start in the
 * app meta-data, and the dialog appears only when the key passed to showAge matches it and no
 * answer is stored yet. A tap on either row saves above or below under IS_AGE_ABOVE_13, closes the
 * dialog after a delay and calls back with (above, shown). The show helper records that callback
 * as a string such as "false true". When no dialog is shown, the callback still runs, with shown
 * false.
 */
package app.torvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.age.option.R;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AgeProviderImplTest {
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Bundle settings = new Bundle();
        settings.putString("age_control", "start");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = settings;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show(String key) {
        // The main looper is idled before the latest dialog is read, so the work showAge posts has
        // run.
        new AgeProviderImpl().showAge(activity, key, (above, shown) -> answers.add(above + " " + shown));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tapStoresTheAnswerClosesAndCallsBack() {
        Dialog dialog = show("start");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.age_ll_above).getVisibility());
        dialog.findViewById(R.id.age_ll_below).performClick();
        // The callback is not made on the tap itself; it comes only after the close delay below.
        assertTrue(answers.isEmpty());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("below", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", null));
        assertEquals(List.of("false true"), answers);

        // With an answer stored, a second call shows nothing and reports the stored below answer
        // with shown false.
        assertFalse(show("start").isShowing());
        assertEquals(List.of("false true", "false false"), answers);
    }

    @Test
    public void notShownUnlessTheConfigNamesTheKey() {
        show("other");
        // With no meta-data at all the dialog is also skipped, and in both cases the answer
        // defaults to above.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = null;
        show("start");
        // Neither call created a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("true false", "true false"), answers);
    }

    @Test
    public void aboveIsStoredAndReported() {
        show("start").findViewById(R.id.age_ll_above).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("above", SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", null));
        assertEquals(List.of("true true"), answers);
    }

    private static String belowText(Dialog dialog) {
        TextView line1 = dialog.findViewById(R.id.age_tv_below);
        TextView line2 = dialog.findViewById(R.id.age_tv_below_line2);
        // Joins the two below lines with | only when the second line is visible, so a one-line
        // layout yields plain text.
        return line1.getText() + (line2.getVisibility() == View.VISIBLE ? "|" + line2.getText() : "");
    }

    @Test
    @Config(qualifiers = "w40dp-h600dp")
    public void longBelowTextIsSplitOverTwoLines() {
        // On a 40dp-wide screen the below text does not fit on one line, so its bracketed part
        // moves to the second line.
        assertEquals("Below 13 years old|(parental consent)", belowText(show("start")));
    }

    @Test
    @Config(qualifiers = "w900dp-h1200dp")
    public void shortBelowTextStaysOnOneLine() {
        assertEquals("Below 13 years old (parental consent)", belowText(show("start")));
    }
}
