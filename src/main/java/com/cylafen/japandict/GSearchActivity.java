/*
 * Hosts a translation screen where text entered in an input box, by the system keyboard or by an
 * on-screen kana keyboard built in code, is translated on a background task, and the JSON reply is
 * shown as a translation plus a dictionary entry. Background tasks send only marker objects to
 * soundMessageHandler, which updates the views on the thread that ran onCreate. The latest JSON is
 * kept in currentJsonString, saved with the chosen languages in onPause, and parsed again in
 * onResume, which sets translateResult for the speak buttons. The speak buttons stream audio from
 * a URL built by MSTranslate through a shared MediaPlayer.
 */
package com.cylafen.japandict;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.model.TranslateResult;
import com.cylafen.translate.ITranslate;
import com.cylafen.translate.Translate;
import com.cylafen.translate.common.MSTranslate;

import java.util.ArrayList;

/**
 * Serves as the click listener for the translate, swap, clear and keyboard buttons through
 * onClick; the kana keys, delete keys, language buttons and speak buttons use their own listener
 * fields.
 */
public class GSearchActivity extends BaseActivity implements View.OnClickListener {

	Context currentContext;
	private static byte[] mWordBuffer;

	private static ArrayList<Integer> mWordIndices;

	private static int mWordCount;

	private Handler mHandler = new Handler();

	private EditText mFromEditText;

	private Button mFromButton;

	private Button mToButton;

	private Button mTranslateButton;

	private Button mSwapButton;

	private Button mLatestButton;

	/**
	 * Gate read by maybeTranslate; onResume clears it while restoring the language buttons, so
	 * configuring them starts no translation, then sets it again.
	 */
	private boolean mDoTranslate = true;

	private ProgressBar mProgressBar;

	private ScrollView mScrollView;

	private TextView mStatusView;

	private TextView mTextTo;

	private TextView mTranslitWord;

	private TextView mTextDict;

	private TextView mDictWord;

	private LinearLayout mPanelDict;

	/**
	 * Does the network translation inside TranslateTask; its result is the JSON string later
	 * parsed by setOutputText.
	 */
	ITranslate translator = new Translate();

	/**
	 * Fallback language short names used by onResume when no choice has been saved yet.
	 */
	private static final String DEFAULT_FROM = Languages.Language.CHINESE
			.getShortName();
	private static final String DEFAULT_TO = Languages.Language.JAPANESE
			.getShortName();
	/**
	 * JSON of the latest successful translation, written by TranslateTask and read by the handler
	 * and onPause; empty until the first result.
	 */
	private String currentJsonString = "";

	/**
	 * Remembers which language button was pressed so the dialog's choice is applied to that
	 * button, then opens the language list.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mLatestButton = (Button) v;
			showDialog(LANGUAGE_DIALOG_ID);
		}
	};

	/**
	 * Replaced by each SpeechTask after the previous player is released, and released in
	 * onDestroy.
	 */
	public MediaPlayer mediaPlayer;
	Handler soundMessageHandler;
	ProgressBar translate_tts_loading;
	ProgressBar dict_tts_loading;
	CheckBox btn_translate_tts_speak;
	CheckBox btn_dict_tts_speak;
	/**
	 * Both speak buttons read the current languages from the buttons' tags; a click hides the
	 * pressed button and shows its spinner until SpeechTask posts a marker to soundMessageHandler,
	 * which restores both.
	 */
	private View.OnClickListener btnSpeakOnClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Languages.Language from = (Languages.Language) mFromButton
					.getTag();
			Languages.Language to = (Languages.Language) mToButton
					.getTag();
			String fromShortName = from.getShortName();
			String toShortName = to.getShortName();
			String urlString;
			switch (v.getId()) {
			// Speaks the translated text in the target language.
			case R.id.btn_translate_tts_speak:
				// If building the URL throws, the visibility changes and the task are skipped, so
				// the button stays as it was.
				try {
					urlString = MSTranslate
							.getTTSUrl(mTextTo.getText().toString(),
									toShortName);
					btn_translate_tts_speak
							.setVisibility(View.GONE);
					translate_tts_loading
							.setVisibility(View.VISIBLE);
					new SpeechTask().execute(urlString);

				} catch (Exception e) {

				}
				break;
			// Speaks the source word of the parsed result in the source language; with no parsed
			// result yet the click does nothing.
			case R.id.btn_dict_tts_speak:
				try {
					if (translateResult != null) {
						urlString = MSTranslate
								.getTTSUrl(translateResult.orign,
										fromShortName);
						btn_dict_tts_speak.setVisibility(View.GONE);
						dict_tts_loading.setVisibility(View.VISIBLE);
						new SpeechTask().execute(urlString);
					}
				} catch (Exception e) {

				}

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Plays one URL on a background thread: prepare blocks until the stream is ready, then
	 * playback starts and the COMPLETE marker is sent at once, so the buttons return while audio
	 * is still playing; any failure sends the ERROR marker instead.
	 */
	private class SpeechTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... urlContent) {

			// The previous request's player is released first; a new player is created on every
			// request, so the stop() below acts on the fresh instance.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			try {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				mediaPlayer.setDataSource(urlContent[0]);
				mediaPlayer.prepare();
				mediaPlayer.start();

				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_COMPLETE;
				soundMessageHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.obj = SOUND_DOWNLOAD_ERROR;
				soundMessageHandler.sendMessage(msg);
			}
			return null;
		}

	}

	/**
	 * Id passed to showDialog by the language button listener and checked in onCreateDialog.
	 */
	private static final int LANGUAGE_DIALOG_ID = 1;

	private static final int ABOUT_DIALOG_ID = 2;

	/**
	 * Called when the activity is first created. Responsible for initializing
	 * the UI.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsearch);
		currentContext = this;
		setFootButtonClickListener(4);
		mFromEditText = (EditText) this.findViewById(R.id.input);
		mFromButton = (Button) this.findViewById(R.id.from);
		mToButton = (Button) this.findViewById(R.id.to);
		mTranslateButton = (Button) this.findViewById(R.id.button_translate);
		mSwapButton = (Button) this.findViewById(R.id.button_swap);
		mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		mStatusView = (TextView) this.findViewById(R.id.status);

		mTextTo = (TextView) this.findViewById(R.id.text_to);
		mTranslitWord = (TextView) this.findViewById(R.id.translit_word);
		mDictWord = (TextView) this.findViewById(R.id.dict_word);
		mTextDict = (TextView) this.findViewById(R.id.text_dict);
		mPanelDict = (LinearLayout) this.findViewById(R.id.panel_dict);
		mScrollView = (ScrollView) this.findViewById(R.id.scroll_view);

		btnBackGround = (Button) this.findViewById(R.id.btnBackGround);
		btnBackGround.setOnClickListener(btnBackGroundClickListener);

		this.btn_translate_tts_speak = (CheckBox) this
				.findViewById(R.id.btn_translate_tts_speak);
		this.btn_dict_tts_speak = (CheckBox) this
				.findViewById(R.id.btn_dict_tts_speak);
		this.btn_translate_tts_speak
				.setOnClickListener(btnSpeakOnClickListner);
		this.btn_dict_tts_speak.setOnClickListener(btnSpeakOnClickListner);

		this.btnKeyboard = (Button) findViewById(R.id.btnKeyboard);
		this.btnKeyboard.setOnClickListener(this);

		this.translate_tts_loading = (ProgressBar) findViewById(R.id.translate_tts_loading);
		this.dict_tts_loading = (ProgressBar) findViewById(R.id.dict_tts_loading);
		this.frmJapanIM1 = (LinearLayout) findViewById(R.id.frmJapanIM);
		this.frmJapanIM2 = (LinearLayout) findViewById(R.id.frmJapanIM2);
		this.imLinearLayout1 = (LinearLayout) findViewById(R.id.imLinearLayout1);
		this.imLinearLayout2 = (LinearLayout) findViewById(R.id.imLinearLayout2);
		this.imLinearLayout3 = (LinearLayout) findViewById(R.id.imLinearLayout3);
		this.imLinearLayout4 = (LinearLayout) findViewById(R.id.imLinearLayout4);

		mToButton.setOnClickListener(mClickListener);
		mTranslateButton.setOnClickListener(this);
		mSwapButton.setOnClickListener(this);
		// Every focus change, gained or lost, selects the whole input so new typing replaces it.
		mFromEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				mFromEditText.setSelection(0, mFromEditText.getText()
						.length());

			}

		});

		// Touching the input hides both kana panels; returning false lets the text box still
		// handle the touch and place the cursor as usual.
		mFromEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				frmJapanIM1.setVisibility(View.INVISIBLE);
				frmJapanIM2.setVisibility(View.INVISIBLE);
				return false;
			}

		});

		mFromEditText.selectAll();

		// The kana keyboard needs the four row containers looked up above, so it is built only
		// after them.
		this.initIMKeyBoard();
		this.initSoundMessageHandler();

		initAdLayout();

	}

	private void testJsonString() {

	}

	/**
	 * Makes a full-width horizontal row whose height follows its buttons.
	 */
	private void setLayoutStyle(LinearLayout childLayout) {

		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Weight 1 on every button splits a row's width evenly, so five kana keys each take a fifth
	 * and the two function keys take half each.
	 */
	private void setButtonStyle(Button button) {
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		button.setTextSize(18);
		button.setPadding(0, 0, 0, 0);
		button.setMinHeight(30);
		button.setTextColor(Color.WHITE);

	}

	/**
	 * Builds both kana keyboards from the tables below: hiragana keys go into imLinearLayout1 and
	 * imLinearLayout2, katakana keys into imLinearLayout3 and imLinearLayout4, one row of keys per
	 * table row.
	 */
	private void initIMKeyBoard() {
		// Each table row must hold exactly five entries, since the loops index j from 0 to 4; a
		// "-" fills an unused slot and btnJapanClickListener ignores it. A trailing space only
		// adds a trailing empty string, which split drops.
		String[][] pingjia = {
				"あ い う え お".split(" "),
				"か き く け こ".split(" "),
				"さ し す せ そ".split(" "),
				"た ち つ て と".split(" "),
				"な に ぬ ね の".split(" "),
				"は ひ ふ へ ほ".split(" "),
				"ま み む め も".split(" "),
				"や - ゆ - よ".split(" "),
				"ら り る れ ろ".split(" "),
				"わ - を - ん ".split(" "), };

		String[][] pingjia2 = { "が ぎ ぐ げ ご".split(" "),
				"ざ じ ず ぜ ぞ".split(" "), "だ ぢ づ で ど".split(" "),
				"ば び ぶ べ ぼ".split(" "), "ぱ ぴ ぷ ぺ ぽ".split(" "), };

		String[][] pianjia = { "ア イ ウ エ オ".split(" "),
				"カ キ ク ケ コ".split(" "), "サ シ ス セ ソ".split(" "),
				"タ チ ツ テ ト".split(" "), "ナ ニ ヌ ネ ノ".split(" "),
				"ハ ヒ フ ヘ ホ".split(" "), "マ ミ ム メ モ".split(" "),
				"ヤ - ユ - ヨ ".split(" "), "ラ リ ル レ ロ".split(" "),
				"ワ - ヲ - ン".split(" "), };

		String[][] pianjia2 = { "ガ ギ グ ゲ ゴ".split(" "),
				"ザ ジ ズ ゼ ゾ".split(" "), "ダ ヂ ヅ デ ド".split(" "),
				"バ ビ ブ ベ ボ".split(" "), "パ ピ プ ペ ポ".split(" "), };

		// The ten plain rows: rows 0 to 7 go to the first container of each script, rows 8 and 9
		// to the second, which then also receives the five voiced rows and the function row.
		for (int i = 0; i <= 9; i++) {
			LinearLayout childLayout = new LinearLayout(
					getApplicationContext());
			LinearLayout childLayout2 = new LinearLayout(
					getApplicationContext());
			setLayoutStyle(childLayout);
			setLayoutStyle(childLayout2);
			for (int j = 0; j <= 4; j++) {

				Button button = new Button(getApplicationContext());
				Button button2 = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.im_button);
				button2.setBackgroundResource(R.drawable.im_button);
				setButtonStyle(button);
				setButtonStyle(button2);
				button.setText(pingjia[i][j]);
				button2.setText(pianjia[i][j]);

				childLayout.addView(button);
				childLayout2.addView(button2);
				button.setOnClickListener(btnJapanClickListener);
				button2.setOnClickListener(btnJapanClickListener);
			}

			if (i <= 7) {
				imLinearLayout1.addView(childLayout);
				imLinearLayout3.addView(childLayout2);
			} else if (i > 7) {
				imLinearLayout2.addView(childLayout);
				imLinearLayout4.addView(childLayout2);
			}
		}
		// Voiced and half-voiced rows get a different background and always go to the second
		// containers.
		for (int i = 0; i <= pingjia2.length - 1; i++) {
			LinearLayout childLayout = new LinearLayout(
					getApplicationContext());
			LinearLayout childLayout2 = new LinearLayout(
					getApplicationContext());
			setLayoutStyle(childLayout);
			setLayoutStyle(childLayout2);
			for (int j = 0; j <= 4; j++) {
				Button button = new Button(getApplicationContext());
				Button button2 = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.im_button2);
				button2.setBackgroundResource(R.drawable.im_button2);
				setButtonStyle(button);
				setButtonStyle(button2);
				button.setText(pingjia2[i][j]);
				button2.setText(pianjia2[i][j]);

				childLayout.addView(button);
				childLayout2.addView(button2);
				button.setOnClickListener(btnJapanClickListener);
				button2.setOnClickListener(btnJapanClickListener);
			}
			imLinearLayout2.addView(childLayout);
			imLinearLayout4.addView(childLayout2);

		}

		// Added last so the switch and delete keys sit under the voiced rows.
		addFunctionButtons();

	}

	/**
	 * Each second container gets its own switch and delete key; one switch hides frmJapanIM1 and
	 * shows frmJapanIM2, the other does the reverse, each only when its own panel is visible.
	 */
	private void addFunctionButtons() {
		LinearLayout functionLinearLayout = new LinearLayout(
				getApplicationContext());
		setLayoutStyle(functionLinearLayout);

		Button btnSwitch = new Button(getApplicationContext());
		Button btnDel = new Button(getApplicationContext());
		btnSwitch.setBackgroundResource(R.drawable.im_button3);
		btnDel.setBackgroundResource(R.drawable.im_button3);
		setButtonStyle(btnSwitch);
		setButtonStyle(btnDel);
		btnDel.setText("删除");
		btnSwitch.setText("平／片");
		functionLinearLayout.addView(btnSwitch);
		functionLinearLayout.addView(btnDel);
		btnSwitch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (frmJapanIM1.getVisibility() == View.VISIBLE) {
					frmJapanIM1.setVisibility(View.INVISIBLE);
					frmJapanIM2.setVisibility(View.VISIBLE);
				}

			}
		});

		LinearLayout functionLinearLayout2 = new LinearLayout(
				getApplicationContext());
		setLayoutStyle(functionLinearLayout2);

		Button btnSwitch2 = new Button(getApplicationContext());
		Button btnDel2 = new Button(getApplicationContext());

		btnSwitch2.setBackgroundResource(R.drawable.im_button3);
		btnDel2.setBackgroundResource(R.drawable.im_button3);
		setButtonStyle(btnDel2);
		setButtonStyle(btnSwitch2);

		btnSwitch2.setText("平／片");
		btnDel2.setText("删除");
		functionLinearLayout2.addView(btnSwitch2);
		functionLinearLayout2.addView(btnDel2);
		btnSwitch2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (frmJapanIM2.getVisibility() == View.VISIBLE) {
					frmJapanIM2.setVisibility(View.INVISIBLE);
					frmJapanIM1.setVisibility(View.VISIBLE);
				}

			}
		});

		btnDel.setOnClickListener(delButtonClickListener);
		btnDel2.setOnClickListener(delButtonClickListener);

		imLinearLayout2.addView(functionLinearLayout);
		imLinearLayout4.addView(functionLinearLayout2);

	}

	/**
	 * Removes the one character before the cursor; at position 0 nothing happens. Example: in
	 * "abc" with the cursor at 2, delete(1, 2) removes "b" and leaves "ac".
	 */
	private View.OnClickListener delButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (mFromEditText.getSelectionStart() > 0)
				mFromEditText.getText().delete(
						mFromEditText.getSelectionStart() - 1,
						mFromEditText.getSelectionStart());

		}
	};

	/**
	 * Created on the thread running onCreate, so handleMessage runs there and may touch views.
	 * Either sound marker restores the speak buttons; a search marker hides the progress bar and
	 * shows a toast, and on success parses the JSON already stored in currentJsonString.
	 */
	private void initSoundMessageHandler() {
		soundMessageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.obj.equals(SOUND_DOWNLOAD_COMPLETE)) {
					showSoundButton();

				} else if (msg.obj.equals(SOUND_DOWNLOAD_ERROR)) {
					showSoundButton();
				} else if (msg.obj.equals(SEARCH_COMPLETE)) {

					mProgressBar.setVisibility(View.INVISIBLE);
					Toast.makeText(GSearchActivity.this,
							getString(R.string.found_translation),
							Toast.LENGTH_SHORT).show();
					setOutputText(currentJsonString);

				} else if (msg.obj.equals(SEARCH_UNCOMPLETE)) {

					mProgressBar.setVisibility(View.INVISIBLE);
					Toast.makeText(GSearchActivity.this,
							getString(R.string.translation_failed),
							Toast.LENGTH_SHORT).show();

				}
			}
		};
	}

	/**
	 * Inserts the key's text at the start of the current selection, so with a range selected the
	 * text goes before it and nothing is replaced; "-" keys insert nothing.
	 */
	protected View.OnClickListener btnJapanClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (v instanceof Button) {
				Button b = (Button) v;
				String s = b.getText().toString();
				if (!s.equals("-")) {
					mFromEditText.getText()
							.insert(mFromEditText.getSelectionStart(), s);
				}
			}

		}
	};

	/**
	 * Tapping the background closes both kana panels and the system keyboard.
	 */
	View.OnClickListener btnBackGroundClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			frmJapanIM1.setVisibility(View.INVISIBLE);
			frmJapanIM2.setVisibility(View.INVISIBLE);
			hideVirtualKeyboard();
		}
	};

	/**
	 * Restores both speak buttons and hides both spinners, whichever one was started.
	 */
	private void showSoundButton() {
		this.btn_dict_tts_speak.setVisibility(View.VISIBLE);
		this.dict_tts_loading.setVisibility(View.GONE);
		this.btn_translate_tts_speak.setVisibility(View.VISIBLE);
		this.translate_tts_loading.setVisibility(View.GONE);
	}

	Button btnBackGround;
	ImageView btnClearInput;
	Button btnKeyboard;

	LinearLayout frmJapanIM1;
	LinearLayout frmJapanIM2;
	LinearLayout imLinearLayout1, imLinearLayout2, imLinearLayout3,
			imLinearLayout4;

	/**
	 * HIDE_NOT_ALWAYS hides the system keyboard unless it was shown with SHOW_FORCED.
	 */
	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) btnBackGround
				.getContext().getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mFromButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onClick(View v) {
		if (v == mTranslateButton) {
			maybeTranslate();
		} else if (v == mSwapButton) {

			// Swap: the translated text becomes the new input and the two languages trade places.
			// The first call only sets the source button and the second sets the target and
			// translates, so one translation runs with both buttons already updated.
			final Languages.Language newFrom = (Languages.Language) mToButton
					.getTag();
			final Languages.Language newTo = (Languages.Language) mFromButton
					.getTag();

			mFromEditText.setText(mTextTo.getText().toString());
			setNewLanguage(newFrom, true, false);
			setNewLanguage(newTo, false, true);
			mFromEditText.requestFocus();

		} else if (v == btnClearInput) {
			mFromEditText.setText("");
		} else if (v == btnKeyboard) {
			// Hides the system keyboard and toggles only frmJapanIM1.
			hideVirtualKeyboard();
			if (frmJapanIM1.getVisibility() == View.VISIBLE) {
				frmJapanIM1.setVisibility(View.INVISIBLE);

			} else {
				frmJapanIM1.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Chooses the source or target button by newIsFrom and lets updateButton apply the language
	 * and, if doTranslate, translate.
	 */
	public void setNewLanguage(final Languages.Language newLanguage,
			boolean newIsFrom, boolean doTranslate) {
		final Button button = newIsFrom ? mFromButton : mToButton;
		updateButton(button, newLanguage, doTranslate);
	}

	/**
	 * The language list that the to button opens; a pick sets the pressed button's language and
	 * translates.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != LANGUAGE_DIALOG_ID) {
			return super.onCreateDialog(id);
		}
		// Names are built in values() order, so the clicked index which maps back to the same enum
		// entry.
		final Languages.Language[] languages = Languages.Language.values();
		String[] names = new String[languages.length];
		for (int i = 0; i < languages.length; i++) {
			names[i] = languages[i].getLongName();
		}
		return new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setNewLanguage(languages[which], mLatestButton == mFromButton, true);
			}
		}).create();
	}

	@Override
	public void onResume() {
		super.onResume();

		final SharedPreferences prefs = getPrefs(this);
		// Cleared so the translate request from updateButton for the target button does nothing
		// while saved state is restored.
		mDoTranslate = false;

		this.btn_translate_tts_speak.setVisibility(View.VISIBLE);
		this.translate_tts_loading.setVisibility(View.GONE);

		// Update buttons based on language selections.
		Languages.Language from = Languages.Language
				.findLanguageByShortName(prefs.getString(FROM, DEFAULT_FROM));
		updateButton(mFromButton, from, false);

		Languages.Language to = Languages.Language
				.findLanguageByShortName(prefs.getString(TO, DEFAULT_TO));
		updateButton(mToButton, to, true);

		// Restore output text.
		String jsonString = prefs.getString(JSON_STRING, "");
		// Parsing the saved JSON again also sets translateResult for the dictionary speak button,
		// with no network call.
		setOutputText(jsonString);

		mDoTranslate = true;

	}

	/**
	 * Writes the language short names, input, output text and JSON under their keys; commit writes
	 * synchronously before returning.
	 */
	static void savePreferences(SharedPreferences.Editor editor, String from,
			String to, String input, String output, String jsonString) {
		editor.putString(FROM, from);
		editor.putString(TO, to);
		editor.putString(INPUT, input);
		editor.putString(OUTPUT, output);
		editor.putString(JSON_STRING, jsonString);
		editor.commit();
	}

	static SharedPreferences getPrefs(Context context) {
		// Preferences are stored under the TAG name, private to the app.
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * Parses the JSON into translateResult and fills the translation and dictionary views,
	 * rendering the dictionary text as HTML; when parsing returns null the views keep their state,
	 * and an exception stops the update where it was thrown.
	 */
	private void setOutputText(String result) {
		try {
			translateResult = convertJsonStringToTranslateResultV3(result);
			if (translateResult != null) {

				mScrollView.setVisibility(View.VISIBLE);
				mTextTo.setText(translateResult.trans);
				mPanelDict.setVisibility(View.VISIBLE);

				mTextDict.setText(Html.fromHtml(translateResult.dictToString()));
			}
		} catch (Exception dre) {

		}
	}

	/**
	 * Applies the language to the button through configureButton, then translates only when asked.
	 */
	private void updateButton(Button button, Languages.Language language,
			boolean translate) {
		language.configureButton(this, button);

		if (translate) {
			maybeTranslate();
		}
	}

	/**
	 * Does nothing while mDoTranslate is false or the input is empty; otherwise hides the old
	 * result until the new one arrives.
	 */
	private void maybeTranslate() {
		if (mDoTranslate) {

			final String input = mFromEditText.getText().toString();
			if (!TextUtils.isEmpty(input)) {
				mScrollView.setVisibility(View.GONE);
				doTranslate();
			}
		}
	}

	/**
	 * Shows the progress bar, which the handler hides on either search outcome.
	 */
	private void doTranslate() {
		this.btn_dict_tts_speak.setVisibility(View.VISIBLE);
		this.btn_translate_tts_speak.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		new TranslateTask().execute();
	}

	public void selectRandomWord() {

	}

	/**
	 * Saves the current languages, input, shown translation and last JSON; onResume reads back the
	 * languages and the JSON.
	 */
	@Override
	public void onPause() {
		super.onPause();
		final SharedPreferences.Editor editor = getPrefs(this).edit();

		final String from = ((Languages.Language) mFromButton.getTag())
				.getShortName();
		final String to = ((Languages.Language) mToButton.getTag())
				.getShortName();
		final String input = mFromEditText.getText().toString();
		final String output = mTextTo.getText().toString();
		savePreferences(editor, from, to, input, output, currentJsonString);
	}

	/**
	 * Releases the player created by the last SpeechTask.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	private void saveStar() {
		final SharedPreferences prefs = getPrefs(this);
		final SharedPreferences.Editor editor = prefs.edit();
		final Languages.Language from = (Languages.Language) mFromButton
				.getTag();
		final Languages.Language to = (Languages.Language) mToButton.getTag();

	}

	/**
	 * Runs the translation off the main thread with the current languages and input; a null result
	 * or any exception sends SEARCH_UNCOMPLETE instead of SEARCH_COMPLETE.
	 */
	private class TranslateTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... urlContent) {
			String result = "";
			try {
				Languages.Language from = (Languages.Language) mFromButton
						.getTag();
				Languages.Language to = (Languages.Language) mToButton
						.getTag();
				String fromShortName = from.getShortName();
				String toShortName = to.getShortName();
				String input = mFromEditText.getText().toString();
				result = translator.translate(input, fromShortName,
						toShortName);
				Log.v("TRANSLATE", result);
				if (result == null) {
					throw new Exception(
							getString(R.string.translation_failed));
				} else {
					Message msg = Message.obtain();
					msg.obj = SEARCH_COMPLETE;
					// Stored before the message is sent, because the handler reads
					// currentJsonString rather than the message to show this result.
					currentJsonString = result;
					soundMessageHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.obj = SEARCH_UNCOMPLETE;
				soundMessageHandler.sendMessage(msg);
			}
			return result;
		}

	}

	/**
	 * Overrides the back and home keys to hide the japanese IM keyboard
	 * 
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back or home closes the kana panel while either of its panels is visible; otherwise the
		// key is passed to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& (frmJapanIM1.getVisibility() == View.VISIBLE || frmJapanIM2.getVisibility() == View.VISIBLE)) {
			frmJapanIM1.setVisibility(View.GONE);
			frmJapanIM2.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set by each setOutputText call, null until parsing returns a result; the dictionary speak
	 * button reads its source word.
	 */
	TranslateResult translateResult = null;

}
