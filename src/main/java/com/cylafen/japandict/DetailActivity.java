/*
 * Shows one dictionary entry, looked up by the id passed in the intent extras, and lets the user
 * save it as a favourite or hear it spoken. Favourites are kept as a JSON array of word ids in the
 * SETTING_FAV_WORDS preferences under Constants.IDS, the same place FavActivity reads them from.
 * The sound button builds a speech URL through MSTranslate, shows the progress bar and starts
 * SpeechTask. SpeechTask plays the URL off the UI thread and reports back through
 * soundMessageHandler. The mediaPlayer field is shared by SpeechTask and onDestroy, which releases
 * it.
 */
package com.cylafen.japandict;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.model.WordModel;
import com.cylafen.dict.model.WordService;
import com.cylafen.translate.common.MSTranslate;

import org.json.JSONArray;
import org.json.JSONException;

public class DetailActivity extends BaseActivity {

	private Button btnBack;
	private WordModel detailWord;
	public static String GOOGLE_API_URL = "http://translate.google.cn/translate_tts?ie=UTF-8&&tl=%s&&q=%s&&total=1&idx=0&client=t";
	TextView tvJapan, tvRomaj, tvChinese, tvSynonym;
	Button btnSound, btnStar;
	MediaPlayer mediaPlayer;
	WordService wordService;
	ProgressBar progressSound;
	Handler soundMessageHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);

		Bundle bundle = this.getIntent().getExtras();
		// The id arrives under DETAIL_MODEL_ID, the key FavActivity uses when it opens this
		// screen.
		int id = bundle.getInt(DETAIL_MODEL_ID);

		wordService = new WordService(getApplicationContext(), WORD_TABLE_NAME);
		setFootButtonClickListener(0);
		detailWord = wordService.getById(id);
		tvJapan = (TextView) findViewById(R.id.tvJapan);
		tvRomaj = (TextView) findViewById(R.id.tvRomaj);
		tvSynonym = (TextView) findViewById(R.id.tvSynonym);
		tvChinese = (TextView) findViewById(R.id.tvChinese);
		btnSound = (Button) findViewById(R.id.btnSound);
		btnStar = (Button) findViewById(R.id.btnStar);
		progressSound = (ProgressBar) findViewById(R.id.progressSound);
		progressSound.setVisibility(RelativeLayout.INVISIBLE);
		// The handler is built on the UI thread here, so handleMessage runs there and can change
		// views for the background task; msg.obj is matched by equals against the two constants
		// SpeechTask sends.
		soundMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.obj.equals(SOUND_DOWNLOAD_COMPLETE)) {
					progressSound.setVisibility(RelativeLayout.INVISIBLE);
				}

				if (msg.obj.equals(SOUND_DOWNLOAD_ERROR)) {
					progressSound.setVisibility(RelativeLayout.INVISIBLE);
					Toast.makeText(DetailActivity.this,
							"播放词条读音错误,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};

		if (detailWord != null) {
			tvJapan.setText(detailWord.japan);
			tvRomaj.setText(detailWord.romaj);
			tvSynonym.setText(detailWord.synonym);
			if (detailWord.chineseRaw != null) {
				// getParseChinese is only called when chineseRaw is set, and its result is
				// rendered as HTML rather than plain text.
				tvChinese.setText(Html.fromHtml(detailWord.getParseChinese()));
			}
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnStar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				SharedPreferences settings = getSharedPreferences(
						Constants.SETTING_FAV_WORDS, MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				// A missing key yields "", which fails to parse, so the catch below starts from an
				// empty array.
				String idsString = settings.getString(Constants.IDS, "");

				JSONArray jsonIdArray = null;
				try {
					jsonIdArray = new JSONArray(idsString);
				} catch (JSONException e) {
					jsonIdArray = new JSONArray();
					e.printStackTrace();
				}

				boolean isContained = false;

				// A linear scan keeps ids unique; with stored "[12,40]" and id 40 the loop sets
				// isContained, and the same array is written back unchanged.
				for (int i = 0; i < jsonIdArray.length(); i++) {
					try {
						int savedId = jsonIdArray.getInt(i);
						if (savedId == detailWord.id) {
							isContained = true;
							break;
						}
					} catch (JSONException e1) {
						// An entry that is not an integer is skipped and left in the array.
						e1.printStackTrace();

					}
				}

				if (!isContained) {
					jsonIdArray.put(detailWord.id);
				}

				Log.v(Constants.TAG, jsonIdArray.toString());

				// The whole array is rewritten on each tap, and commit writes it synchronously;
				// the toast shows even when the id was already saved.
				edit.putString(Constants.IDS, jsonIdArray.toString());

				edit.commit();
				Toast.makeText(DetailActivity.this, R.string.success_add_to_fav,
						Toast.LENGTH_SHORT).show();

			}
		});

		btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					String speakString = null;
					// A non-empty synonym is spoken in preference to the japan field.
					if(detailWord.synonym!=null && detailWord.synonym.length() > 0){
						speakString = detailWord.synonym;
					}else{
						speakString = detailWord.japan;
					}
					// Every "‐" character is removed and the text is trimmed before the URL is
					// built for language "ja".
					String urlString = MSTranslate.getTTSUrl(speakString.replace("‐", "").trim(), "ja");
					// The bar is shown before the task starts and is hidden only when the handler
					// gets a message.
					progressSound.setVisibility(RelativeLayout.VISIBLE);
					SpeechTask st = new SpeechTask();
					st.execute(urlString);

				} catch (Exception e) {
				}
			}
		});

		initAdLayout();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player left by the last SpeechTask, if any.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	/**
	 * Fetches and plays the speech URL on a background thread, since prepare blocks while the
	 * stream loads.
	 */
	private class SpeechTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... data) {
			// Each tap releases the previous player, then creates a new one in the field.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(data[0]);
				mediaPlayer.prepare();
				// start begins playback and returns, so COMPLETE is sent once playing starts, not
				// when the sound ends.
				mediaPlayer.start();
				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_COMPLETE;
				soundMessageHandler.sendMessage(msg);

			} catch (Exception e) {
				// A failure in setDataSource, prepare or start sends ERROR, which hides the bar
				// and shows a toast.
				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_ERROR;
				soundMessageHandler.sendMessage(msg);
			}

			return null;
		}

	}

}
