/*
 * Tests the online translation page against a local TranslateServer on a free port, whose address
 * Translate reads from the translate.url system property. AsyncTasks run on the calling thread, so
 * a click followed by idle() completes a request. The tests cover the result and dictionary panel,
 * a failed request and empty input, the language picker, swapping, state kept when the page is
 * recreated, the speak buttons and the speech stream.
 */
package com.cylafen.japandict;

import static com.cylafen.japandict.DictionaryTest.idle;
import static com.cylafen.japandict.DictionaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import com.cylafen.translate.common.MSTranslate;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTranslationTest {
    private TranslateServer server;
    private ActivityController<GSearchActivity> controller;
    private GSearchActivity page;

    @Before
    public void startServerAndPage() throws Exception {
        // Port 0 lets the server pick a free port, which start() returns.
        server = new TranslateServer(0);
        // Must be set before any request; stopServer clears it so other tests go back to the
        // default address.
        System.setProperty("translate.url", "http://127.0.0.1:" + server.start() + "/translate_a/t");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The controller is kept so tests can pause, stop and destroy the page.
        controller = Robolectric.buildActivity(GSearchActivity.class).setup();
        page = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("translate.url");
    }

    private void translate(String input) {
        ((EditText) page.findViewById(R.id.input)).setText(input);
        page.findViewById(R.id.button_translate).performClick();
        // idle() delivers the request's result to the views.
        idle();
    }

    @Test
    public void aTranslationShowsTheServersAnswerAndDictionary() {
        translate("谢谢");

        assertEquals("ありがとう", text(page, R.id.text_to));
        // The dictionary panel shows the part of speech and the entry on separate lines; trim
        // drops surrounding whitespace.
        assertEquals("感叹词\nありがとう", text(page, R.id.text_dict).trim());
        assertEquals(View.VISIBLE, page.findViewById(R.id.panel_dict).getVisibility());
        assertEquals(page.getString(R.string.found_translation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestSaysSo() {
        // With the server stopped, the request fails: a toast says so and the progress bar is
        // hidden again.
        server.stop();
        translate("谢谢");

        assertEquals(page.getString(R.string.translation_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void emptyInputSendsNothing() {
        server.stop();
        // The server is stopped, so any request would fail and show a toast; no toast shows
        // nothing was sent.
        translate("");

        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aLanguagePickedFromTheListIsSetAndTranslates() {
        ((EditText) page.findViewById(R.id.input)).setText("谢谢");
        page.findViewById(R.id.to).performClick();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The list holds the languages with 日文 at index 1; picking index 0 sets 中文 and translates
        // again.
        assertEquals("日文", list.getItems()[1].toString());
        list.clickOnItem(0);
        idle();

        assertEquals("中文", text(page, R.id.to));
        // The button keeps the picked Language as its tag.
        assertEquals(Languages.Language.CHINESE, page.findViewById(R.id.to).getTag());
        // the stand-in gives back what it can't translate as it came
        assertEquals("谢谢", text(page, R.id.text_to));
        assertEquals(page.getString(R.string.found_translation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapExchangesTheLanguagesAndTranslatesTheOutputBack() {
        translate("狗");
        assertEquals("犬", text(page, R.id.text_to));
        // Swap exchanges the languages, moves the output into the input and translates it back.
        page.findViewById(R.id.button_swap).performClick();
        idle();

        assertEquals("日文", text(page, R.id.from));
        assertEquals("中文", text(page, R.id.to));
        assertEquals("犬", text(page, R.id.input));
        assertEquals("狗", text(page, R.id.text_to));
    }

    @Test
    public void languagesAndTheLastResultComeBackAfterLeaving() {
        translate("你好");
        page.findViewById(R.id.button_swap).performClick();
        idle();
        // Full teardown; a new page must restore the languages and the last result.
        controller.pause().stop().destroy();

        GSearchActivity again = Robolectric.buildActivity(GSearchActivity.class).setup().get();
        assertEquals("日文", text(again, R.id.from));
        assertEquals("中文", text(again, R.id.to));
        assertEquals("你好", text(again, R.id.text_to));
        assertEquals("感叹词\n你好", text(again, R.id.text_dict).trim());
    }

    @Test
    public void eachSpeakButtonHidesWhileItsSpinnerShows() throws Exception {
        translate("水");
        String url = MSTranslate.getTTSUrl("水", "ja");
        // Only the translated word's URL has media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));

        speak(R.id.btn_translate_tts_speak, R.id.translate_tts_loading);
        MediaPlayer played = page.mediaPlayer;
        assertEquals(DataSource.toDataSource(url), shadowOf(played).getDataSource());
        // no media info for the dictionary word: playing fails
        speak(R.id.btn_dict_tts_speak, R.id.dict_tts_loading);
        // The player used by the first press is left in END by the second press.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        controller.pause().stop().destroy();
        // Destroying the page leaves its current player in END as well.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.mediaPlayer).getState());
    }

    @Test
    public void speechAfterItsHeaderGoesToTheAudioTrack() throws Exception {
        // 400 bytes with a 7 at index 126: once the first 126 bytes are skipped, the track gets
        // 274 bytes starting with 7.
        byte[] sound = new byte[400];
        sound[126] = 7;
        HttpServer speech = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        speech.createContext("/", exchange -> {
            // The content length is given, so the client reads exactly 400 bytes.
            exchange.sendResponseHeaders(200, sound.length);
            exchange.getResponseBody().write(sound);
            exchange.close();
        });
        speech.start();
        List<byte[]> played = new ArrayList<>();
        // Records each buffer written to an AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        try {
            MSTranslate.doTextToSpeech("http://127.0.0.1:" + speech.getAddress().getPort() + "/");
        } finally {
            // Stopped in finally, so a failing call doesn't leave the server running.
            speech.stop(0);
        }

        // A single write holds everything after the skipped bytes.
        assertEquals(1, played.size());
        assertEquals(400 - 126, played.get(0).length);
        assertEquals(7, played.get(0)[0]);
    }

    /** Presses a speak button: it hides while its spinner shows, and both come back when playing ends. */
    private void speak(int buttonId, int spinnerId) {
        View button = page.findViewById(buttonId);
        View spinner = page.findViewById(spinnerId);
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        // After playing, this page hides the spinner as GONE, not INVISIBLE as the detail page
        // does.
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
