/*
 * Checks the ad banner and the interstitial ad screen under Robolectric. The banner test opens
 * three pages and expects an AdViewLayout as the first child of each adLayout. The interstitial
 * tests start AdViewInstlActivity with an intent carrying the close-button image bytes and an
 * AdsBean, touch its views by numeric id, then read the last broadcast the app sent and the next
 * activity it started.
 */
package com.cylafen.japandict;

import static com.cylafen.japandict.DictionaryTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnotra.AdViewInstlActivity;
import com.jalnotra.obj.AdsBean;
import com.kyview.AdViewLayout;
import com.kyview.AdviewWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void searchDetailAndOnlineTranslationShowTheBanner() throws Exception {
        DictionaryTest.installDictionary();
        // The detail page needs a word id in its intent; id 1 exists once installDictionary has
        // run.
        Activity[] pages = { start(MainActivity.class, null),
                start(DetailActivity.class, new Intent().putExtra(BaseActivity.DETAIL_MODEL_ID, 1)),
                start(GSearchActivity.class, null) };
        for (Activity page : pages) {
            ViewGroup adLayout = page.findViewById(R.id.adLayout);
            assertTrue(adLayout.getChildAt(0) instanceof AdViewLayout);
        }
    }

    private static AdViewInstlActivity showInterstitial(AdsBean ad) throws Exception {
        // The image is read from the ad library's own classpath assets; the intent keys below must
        // match the ones the activity reads.
        InputStream image = AdViewInstlActivity.class.getResourceAsStream("/assets/close_ad_btn.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.transferTo(bytes);
        Intent intent = new Intent().putExtra("buffer", bytes.toByteArray()).putExtra("adsBean", ad)
                .putExtra("rationType", 998).putExtra("content", "ad=1");
        return start(AdViewInstlActivity.class, intent);
    }

    private static void touch(Activity page, int id) {
        // Sends only a down event at (20, 20), with no matching up event.
        page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
    }

    /**
     * Fails unless the last broadcast has the clickadview action, then returns its receiverType
     * for the caller to compare. The list must not be empty, so call it only after a touch.
     */
    private static String lastAdBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("clickadview", last.getAction());
        return last.getStringExtra("receiverType");
    }

    @Test
    public void theInterstitialShowsTheImageScaledAndCloses() throws Exception {
        AdViewInstlActivity page = showInterstitial(new AdsBean());
        // The two views are looked up by fixed ids; 20002 is the one whose touch closes the page
        // below.
        ImageView image = page.findViewById(20001);
        assertNotNull(image.getDrawable());
        // 320 px wide screen: the 32 px square fills 15/16 of it
        assertEquals(300, image.getLayoutParams().width);
        assertNotNull(page.findViewById(20002).getBackground());
        // The page stays open until the close touch.
        assertFalse(page.isFinishing());

        touch(page, 20002);
        assertEquals("CLICKCLOSE", lastAdBroadcast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTapOnTheInterstitialOpensTheAdsLink() throws Exception {
        AdsBean ad = new AdsBean();
        // With adAct 1 and a link set, a touch on the image broadcasts CLICKINATAL and starts
        // AdviewWebView with the link under the extra adviewurl.
        ad.setAdAct(1);
        ad.setAdLink("http://ad.example/1");
        AdViewInstlActivity page = showInterstitial(ad);

        touch(page, 20001);
        assertEquals("CLICKINATAL", lastAdBroadcast());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AdviewWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ad.example/1", opened.getStringExtra("adviewurl"));
    }

    @Test
    public void anInterstitialWithoutAnImageFinishesAtOnce() {
        // With no buffer extra in the intent, the activity finishes during setup instead of
        // staying on screen.
        assertTrue(start(AdViewInstlActivity.class, new Intent()).isFinishing());
    }
}
