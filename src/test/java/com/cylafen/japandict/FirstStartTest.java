/*
 * Simulates a fresh install: deletes the database and its folders, launches the app through its
 * launch intent, waits for the loading dialog to close, then expects the database file and a list
 * of the first words. The wait polls for at most 10 seconds, sleeping 10 ms and idling the main
 * looper each round, because idling alone does not close the dialog.
 */
package com.cylafen.japandict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void firstStartInstallsTheDictionaryAndListsTheFirstWords() throws Exception {
        File db = new File(DictionaryTest.DB_FILE);
        // a new install: not even the app's folder
        db.delete();
        // File.delete removes only empty folders, so the file goes first, then its folder, then
        // the one above.
        db.getParentFile().delete();
        db.getParentFile().getParentFile().delete();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cylafen.japandict");
        // The launcher entry must be MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The first start shows a loading dialog titled 载入中.
        assertEquals("载入中", shadowOf(dialog).getTitle());
        for (long end = System.currentTimeMillis() + 10000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        assertTrue(db.exists());
        ListView list = activity.findViewById(R.id.lvSearch);
        // With no search typed, the list shows 17 words, the first being あいさつ with its first sense
        // only.
        assertEquals(17, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("あいさつ", ((TextView) row.findViewById(R.id.tvJapan)).getText().toString());
        assertEquals("寒暄；问候", ((TextView) row.findViewById(R.id.tvChinese)).getText().toString());
    }
}
