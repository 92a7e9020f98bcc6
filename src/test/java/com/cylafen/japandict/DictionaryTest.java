/*
 * Drives the dictionary's screens end to end under Robolectric: search, the kana keyboards, word
 * detail with sound, favourites, help and footer navigation. Each test reinstalls the database
 * from the asset parts and makes AsyncTask work run on the calling thread, so a search or load is
 * complete once the main looper is idled. The static helpers start activities through full setup,
 * follow the intent a page started as the system would, and read headwords, texts and the stored
 * favourites; the other test classes reuse them. Favourites are kept in shared preferences as a
 * bracketed list of word ids.
 */
package com.cylafen.japandict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.common.DBHelper;
import com.cylafen.dict.model.WordModel;
import com.cylafen.translate.common.MSTranslate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Before
    public void setUp() throws Exception {
        installDictionary();
        // Each AsyncTask's background work runs at once on the caller, so only the posted result
        // still needs idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Installs the dictionary afresh from the asset parts. */
    public static void installDictionary() throws Exception {
        // Deleting the file first makes createDataBase build it anew rather than keep a copy an
        // earlier test may have changed.
        new File(DB_FILE).delete();
        new DBHelper(RuntimeEnvironment.getApplication()).createDataBase();
    }

    /**
     * The database file inside the app's data folder; FirstStartTest also deletes the folders
     * above it.
     */
    static final String DB_FILE = "/data/data/com.cylafen.japandict/databases/xxg.db";

    static void idle() {
        // Runs everything queued on the main looper, such as an AsyncTask's result delivery and
        // posted view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> page, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Starts the activity that the page started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> page) {
        // Takes the page's next started intent off the queue; if nothing was started, getComponent
        // throws NullPointerException, and a wrong target fails the class name check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return start(page, intent);
    }

    static MainActivity search(String word) {
        MainActivity main = start(MainActivity.class, null);
        ((EditText) main.findViewById(R.id.edtSearch)).setText(word);
        // The click starts the search; idle() then delivers its result to the list.
        main.findViewById(R.id.btnSearch).performClick();
        idle();
        return main;
    }

    static List<String> headwords(Activity page) {
        ListView list = page.findViewById(R.id.lvSearch);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads the adapter's WordModel items rather than the row views, so the check doesn't
            // depend on how rows display.
            words.add(((WordModel) list.getAdapter().getItem(i)).japan);
        }
        return words;
    }

    static void tapRow(Activity page, int position) {
        ListView list = page.findViewById(R.id.lvSearch);
        // performItemClick needs a row view, so one is built for the position; the position also
        // serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Searches the word and taps its row. */
    static DetailActivity openDetail(String word) {
        MainActivity main = search(word);
        // Row 0 is the first result, which for a whole headword is that word itself.
        tapRow(main, 0);
        return next(main, DetailActivity.class);
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static Button key(View view, String label) {
        // Depth-first search for a Button whose text equals label exactly; returns the first one
        // in child order, or null when none matches.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String favourites() {
        // Gives an empty string when no favourites have been stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTING_FAV_WORDS, 0)
                .getString(Constants.IDS, "");
    }

    @Test
    public void searchListsTheExactHeadwordFirstThenItsPrefixMatches() {
        MainActivity main = search("あい");

        // The exact headword comes first, then the longer headwords that start with it.
        assertEquals(List.of("あい", "あいさつ", "あいだ", "あいて"), headwords(main));
        ListView list = main.findViewById(R.id.lvSearch);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("あい", ((TextView) row.findViewById(R.id.tvJapan)).getText().toString());
        // The row shows only the first sense, cut at the \n separator.
        assertEquals("爱；爱情", ((TextView) row.findViewById(R.id.tvChinese)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.no_result_text).getVisibility());

        EditText box = main.findViewById(R.id.edtSearch);
        box.setText("ねこ");
        // The keyboard's search action runs the same search as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(List.of("ねこ"), headwords(main));
    }

    @Test
    public void aSearchThatEndsDuringALayoutPassLeavesTheListInStep() {
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.lvSearch);
        list.forceLayout();
        // The text is set between measure and layout, with no button click, and after idle() the
        // list must show the result of that search.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        ((EditText) main.findViewById(R.id.edtSearch)).setText("ねこ");
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        idle();

        assertEquals(List.of("ねこ"), headwords(main));
    }

    @Test
    public void aWordThatMatchesNothingShowsTheNoResultText() {
        MainActivity main = search("ぬぬぬ");

        assertEquals(0, ((ListView) main.findViewById(R.id.lvSearch)).getCount());
        // The no-result text shows in place of the empty list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_result_text).getVisibility());
    }

    @Test
    public void anEmptySearchBoxStartsNoSearch() {
        MainActivity main = search("ねこ");
        ((EditText) main.findViewById(R.id.edtSearch)).setText("");
        // A click with an empty box keeps the previous results and shows no progress bar.
        main.findViewById(R.id.btnSearch).performClick();
        idle();

        assertEquals(List.of("ねこ"), headwords(main));
        // Checked as not VISIBLE, so either GONE or INVISIBLE passes.
        assertFalse(main.findViewById(R.id.progressbar_search).getVisibility() == View.VISIBLE);
    }

    @Test
    public void kanaKeyboardTypesAtTheCursorDeletesAndSwitchesPanels() {
        MainActivity main = start(MainActivity.class, null);
        EditText box = main.findViewById(R.id.edtSearch);
        View hiragana = main.findViewById(R.id.frmJapanIM);
        View katakana = main.findViewById(R.id.frmJapanIM2);
        // The kana panel starts INVISIBLE; btnSwitchIM shows it.
        assertEquals(View.INVISIBLE, hiragana.getVisibility());

        main.findViewById(R.id.btnSwitchIM).performClick();
        assertEquals(View.VISIBLE, hiragana.getVisibility());
        key(hiragana, "こ").performClick();
        // Keys insert at the cursor: こ is typed first, then the cursor moves to 0, so ね goes
        // before it.
        box.setSelection(0);
        key(hiragana, "ね").performClick();
        // The "-" key leaves the text unchanged.
        key(hiragana, "-").performClick();
        assertEquals("ねこ", box.getText().toString());
        box.setSelection(2);
        // 删除 removes the character before the cursor: with the cursor at 2 in ねこ it removes こ.
        key(hiragana, "删除").performClick();
        assertEquals("ね", box.getText().toString());

        // 平／片 hides the panel shown and shows the other, so pressing it twice returns to hiragana.
        key(hiragana, "平／片").performClick();
        assertEquals(View.INVISIBLE, hiragana.getVisibility());
        assertEquals(View.VISIBLE, katakana.getVisibility());
        box.setSelection(1);
        // The cursor at 1 is the end of ね, so コ is appended.
        key(katakana, "コ").performClick();
        assertEquals("ねコ", box.getText().toString());
        key(katakana, "平／片").performClick();
        assertEquals(View.VISIBLE, hiragana.getVisibility());

        // Tapping the background hides the open panel.
        main.findViewById(R.id.btnBackGround).performClick();
        assertEquals(View.INVISIBLE, hiragana.getVisibility());
        main.findViewById(R.id.btnSwitchIM).performClick();
        // With the panel open, Back is consumed to close it: onKeyDown returns true and the
        // activity does not finish.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(hiragana.getVisibility() == View.VISIBLE);
        assertFalse(main.isFinishing());

        GSearchActivity online = start(GSearchActivity.class, null);
        EditText input = online.findViewById(R.id.input);
        View onlineHiragana = online.findViewById(R.id.frmJapanIM);
        // The online page has its own keyboard toggle and the same keys, writing into its input
        // box.
        online.findViewById(R.id.btnKeyboard).performClick();
        assertEquals(View.VISIBLE, onlineHiragana.getVisibility());
        key(onlineHiragana, "ね").performClick();
        key(onlineHiragana, "こ").performClick();
        key(onlineHiragana, "删除").performClick();
        assertEquals("ね", input.getText().toString());
        online.findViewById(R.id.btnBackGround).performClick();
        assertEquals(View.INVISIBLE, onlineHiragana.getVisibility());
    }

    @Test
    public void aTappedRowOpensItsDetail() {
        DetailActivity detail = openDetail("あいさつ");

        assertEquals("あいさつ", text(detail, R.id.tvJapan));
        assertEquals("aisatsu", text(detail, R.id.tvRomaj));
        assertEquals("挨拶", text(detail, R.id.tvSynonym));
        TextView definition = detail.findViewById(R.id.tvChinese);
        // The \n separators have become real line breaks in the shown text.
        assertEquals("寒暄；问候\n致辞\n例：あいさつをする（打招呼）", definition.getText().toString());
        Spanned html = (Spanned) definition.getText();
        // The first bold span must cover exactly the headword inside the example sentence.
        StyleSpan bold = html.getSpans(0, html.length(), StyleSpan.class)[0];
        assertEquals("あいさつ", html.subSequence(html.getSpanStart(bold), html.getSpanEnd(bold)).toString());

        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theStarAddsTheWordToFavouritesOnce() {
        DetailActivity detail = openDetail("ねこ");

        detail.findViewById(R.id.btnStar).performClick();
        // The first star press adds the word and says so in a toast.
        assertEquals(detail.getString(R.string.success_add_to_fav), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btnStar).performClick();
        // A second press stores no duplicate: ねこ has id 10 and appears once.
        assertEquals("[10]", favourites());
    }

    @Test
    public void theSoundButtonPlaysTheWordAndTellsOfAnError() throws Exception {
        MainActivity main = search("あいさつ");
        tapRow(main, 0);
        // Built by hand rather than via next() to keep the controller, whose destroy() is checked
        // at the end.
        ActivityController<DetailActivity> page =
                Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DetailActivity detail = page.get();
        // The sound URL is built from the kanji 挨拶 and the language ja; media info for that URL
        // lets the shadow player prepare a 1000 ms clip with no preparation delay.
        String url = MSTranslate.getTTSUrl("挨拶", "ja");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View spinner = detail.findViewById(R.id.progressSound);

        detail.findViewById(R.id.btnSound).performClick();
        // The spinner shows while the sound loads and is hidden again once idle() delivers the
        // result.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        idle();
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        MediaPlayer player = detail.mediaPlayer;
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertNull(ShadowToast.getLatestToast());

        // Clearing the media info makes the next play fail, which must hide the spinner, show the
        // network error toast and leave the player in END.
        ShadowMediaPlayer.resetStaticState();
        detail.findViewById(R.id.btnSound).performClick();
        idle();
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals("播放词条读音错误,请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Destroying the page also leaves its current player in END.
        page.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(detail.mediaPlayer).getState());
    }

    @Test
    public void favouritesListOpensAndRemovesStarredWords() {
        DetailActivity detail = openDetail("やま");
        detail.findViewById(R.id.btnStar).performClick();
        // The favourites footer opens FavActivity, which lists the starred word.
        detail.findViewById(R.id.footFav).performClick();
        FavActivity fav = next(detail, FavActivity.class);
        assertEquals(List.of("やま"), headwords(fav));
        assertEquals(View.GONE, fav.findViewById(R.id.tvNoFav).getVisibility());

        tapRow(fav, 0);
        assertEquals("やま", text(next(fav, DetailActivity.class), R.id.tvJapan));

        ListView list = fav.findViewById(R.id.lvSearch);
        // A long press on row 0 asks for confirmation; the positive button removes the word from
        // both the list and the preferences.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), headwords(fav));
        assertEquals("[]", favourites());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.tvNoFav).getVisibility());
    }

    @Test
    public void removingAFavouriteKeepsTheStoredListInStep() {
        // Id 999 has no row, so only three words load.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SETTING_FAV_WORDS, 0).edit()
                .putString(Constants.IDS, "[999,3,9,12]").commit();
        FavActivity fav = start(FavActivity.class, null);
        // Ids 3, 9 and 12 are あい, いぬ and みず, in stored order.
        assertEquals(List.of("あい", "いぬ", "みず"), headwords(fav));

        ListView list = fav.findViewById(R.id.lvSearch);
        // Removing position 1 (いぬ) must drop id 9; index 1 of the stored list holds 3, so removing
        // by index there would be wrong. 999 is dropped as well, leaving [3,12].
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(List.of("あい", "みず"), headwords(fav));
        assertEquals("[3,12]", favourites());
    }

    @Test
    public void anEmptyFavouritesListShowsTheNoFavouritesText() {
        FavActivity fav = start(FavActivity.class, null);

        assertEquals(0, ((ListView) fav.findViewById(R.id.lvSearch)).getCount());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.tvNoFav).getVisibility());
    }

    @Test
    public void theHelpButtonShowsTheHelpText() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.footSetting).performClick();
        HelpActivity help = next(main, HelpActivity.class);

        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole window for the help text and expects exactly one view showing it.
        help.getWindow().getDecorView().findViewsWithText(shown, help.getString(R.string.content_help),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void footerButtonsOpenTheOtherPagesOnEveryPage() {
        // Every page is clicked on each of the four footer buttons in turn.
        Intent detailIntent = new Intent().putExtra(BaseActivity.DETAIL_MODEL_ID, 1);
        Activity[] pages = { start(DetailActivity.class, detailIntent), start(MainActivity.class, null),
                start(FavActivity.class, null), start(HelpActivity.class, null), start(GSearchActivity.class, null) };
        int[] buttons = { R.id.footSearch, R.id.footFav, R.id.footSetting, R.id.footGSearch };
        Class<?>[] targets = { MainActivity.class, FavActivity.class, HelpActivity.class, GSearchActivity.class };

        for (int page = 0; page < pages.length; page++) {
            for (int button = 0; button < buttons.length; button++) {
                pages[page].findViewById(buttons[button]).performClick();
                Intent started = shadowOf(pages[page]).getNextStartedActivity();
                // Pages 1 to 4 line up with the buttons' targets, so page == button + 1 is a
                // page's own button, which starts nothing; the detail page at index 0 has no own
                // button, so all four buttons start a page from it.
                if (page == button + 1) {
                    assertNull(started);
                } else {
                    assertEquals(targets[button].getName(), started.getComponent().getClassName());
                }
            }
        }
    }
}
