/*
 * Drives the dictionary search screen. onCreate builds two kana panels in code, hooks up the
 * search field and buttons, and creates messageHandler before installDatabase, because the install
 * thread posts DB_INSTALL_COMLETE to it. Each search runs in a SearchTask and posts
 * SEARCH_COMPLETE, and every message ends in updateCommonUI. Handler messages are strings in
 * msg.obj, compared with equals, so every sender must set obj. Both panels use
 * btnJapanClickListener and delButtonClickListener, which edit edtSearch at its selection start.
 */
package com.cylafen.japandict;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cylafen.dict.common.CommonFunction;
import com.cylafen.dict.common.Constants;
import com.cylafen.dict.common.DBHelper;
import com.cylafen.dict.model.WordModel;
import com.cylafen.dict.model.WordService;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen with a built-in kana keyboard. Background searches leave their result in
 * foundList; the main thread swaps it into searchList, which DictAdapter reads, and reattaches the
 * adapter.
 */
public class MainActivity extends BaseActivity {

	Cursor dbCursor;
	ProgressDialog progressInitDialog;
	SQLiteDatabase dictDB;
	DictAdapter dictAdapter;
	EditText edtSearch;
	ListView lvSearch;
	/**
	 * Read by DictAdapter at every call, so the field itself is replaced on the main thread rather
	 * than edited in place.
	 */
	List<WordModel> searchList;
	/**
	 * Written by SearchTask on a background thread and moved into searchList only by the handler.
	 */
	List<WordModel> foundList;
	Button btnSearch;
	Button btnSwitchIM;
	Button searchButton;
	String lastSearch;// 保存上一个搜索
	Handler messageHandler;
	ProgressBar progressBar;
	TextView noResultTextView;
	
	WordService wordService;

	Button btnBackGround;

	String path;

	// 日文输入相关
	LinearLayout frmJapanIM1;
	LinearLayout frmJapanIM2;
	LinearLayout imLinearLayout1;
	LinearLayout imLinearLayout2;
	LinearLayout imLinearLayout3;
	LinearLayout imLinearLayout4;

	char nowChar;
	int nowPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setTitle(R.string.title_search);
		// 初始化变量
		lastSearch = null;
		wordService = new WordService(getApplicationContext(),WORD_TABLE_NAME);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		btnBackGround = (Button) findViewById(R.id.btnBackGround);
		lvSearch = (ListView) findViewById(R.id.lvSearch);
		btnSwitchIM = (Button) findViewById(R.id.btnSwitchIM);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_search);
		noResultTextView = (TextView) findViewById(R.id.no_result_text);
		// Starts empty so that DictAdapter.getCount has a list even when the database is not ready
		// yet.
		searchList = new ArrayList<WordModel>();
		frmJapanIM1 = (LinearLayout) findViewById(R.id.frmJapanIM);
		frmJapanIM2 = (LinearLayout) findViewById(R.id.frmJapanIM2);

		imLinearLayout1 = (LinearLayout) findViewById(R.id.imLinearLayout1);
		imLinearLayout2 = (LinearLayout) findViewById(R.id.imLinearLayout2);
		imLinearLayout3 = (LinearLayout) findViewById(R.id.imLinearLayout3);
		imLinearLayout4 = (LinearLayout) findViewById(R.id.imLinearLayout4);
		
		// 初始化日文输入法
		initIMKeyBoard();
		// 初始化各种监听器
		initButtonClickHandler();

		// 搜索框触摸事件
		edtSearch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the field hides both kana panels, and returning false leaves the touch
				// to the EditText's own handling.
				frmJapanIM1.setVisibility(View.INVISIBLE);
				frmJapanIM2.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		// 搜索框FOCUS事件
		edtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.v(Constants.TAG, "Focus Change");
				// This runs on losing focus as well as on gaining it, and selects the whole query.
				edtSearch.setSelection(0, edtSearch.getText().length());
			}
		});
		// 搜索框Key事件
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the IME's default
				// handling still follows.
				if (!validateInput(v.getText().toString())) return false;
				progressBar.setVisibility(View.VISIBLE);
				new SearchTask().execute(v.getText().toString());
				return false;
			}
		});
		// 搜索框文字改变事件
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Every non-empty change starts a search with the trimmed text and skips
				// validateInput. Clearing the field starts none, so the last results stay. If the
				// database check throws, nothing happens.
				if (!TextUtils.isEmpty(s.toString())) {
					//先判断数据库是否准备好
					try {
						DBHelper helper = new DBHelper(MainActivity.this);
						if (helper.checkDataBase()) {
							new SearchTask().execute(s.toString().trim());
						}
					} catch (Exception e) {
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// handler用于处理各种消息
		messageHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// UPDATE_UI skips every branch and only reaches the final updateCommonUI call.
				if (!msg.obj.toString().equals(UPDATE_UI)) {
					if (msg.obj.toString().equals(SEARCH_COMPLETE)) {
						// Setting the adapter again makes the list read the searchList that the
						// task's result has just replaced.
						searchList = foundList;
						lvSearch.setAdapter(dictAdapter);
						hideVirtualKeyboard();
						progressBar.setVisibility(View.INVISIBLE);
						
					}else if (msg.obj.toString().equals(PROGRESS_START)) {
						progressBar.setVisibility(View.VISIBLE);
						// The start and end messages both leave the list clickable and differ only
						// in the progress bar.
						lvSearch.setClickable(true);
					}else if (msg.obj.toString().equals(PROGRESS_END)) {
						progressBar.setVisibility(View.GONE);
						lvSearch.setClickable(true);
					} else if(msg.obj.toString().equals(DB_INSTALL_COMLETE)){
						// Fills the list after a first-run install. progressInitDialog is set
						// here, because this file sends the message only from the thread that
						// installDatabase starts after creating the dialog.
						searchList = wordService.getAll();
						lvSearch.setAdapter(dictAdapter);
						hideVirtualKeyboard();
						progressInitDialog.cancel();
					}
				}
				// 后面的操作无论是不是要UI修改，都需要修改最后的UI
				updateCommonUI();
			}
		};

		// 设置背景点击处理
		btnBackGround.setOnClickListener(btnBackGroundClickListener);

		// 初始化搜索按钮事件
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frmJapanIM1.setVisibility(View.INVISIBLE);
				frmJapanIM2.setVisibility(View.INVISIBLE);
				hideVirtualKeyboard();
				// Unlike the text watcher, this path validates the untrimmed text before
				// searching.
				if (!validateInput(edtSearch.getText().toString())) return;
				progressBar.setVisibility(View.VISIBLE);
				new SearchTask().execute(edtSearch.getText().toString());
			}
		});

		// 输入法切换按钮监听器
		btnSwitchIM.setOnClickListener(btnSwitchIMClickListener);

		// 先判断数据库是否好了
		installDatabase();

		// If the check fails here, searchList stays empty until DB_INSTALL_COMLETE loads every
		// word.
		try {
			
			//判断数据库有没有建好
			DBHelper dbHelper = new DBHelper(MainActivity.this);
			if (dbHelper.checkDataBase()) {
				searchList = wordService.getAll();
			}
			
		} catch (Exception e) {
		}		
		// The install thread's message is handled on the main thread only after onCreate returns,
		// so dictAdapter is set by the time the handler attaches it.
		dictAdapter = new DictAdapter();
		lvSearch.setAdapter(dictAdapter);
		lvSearch.setOnItemClickListener(listViewOnItemClickListener);

		// 初始化底部按钮点击事件
		setFootButtonClickListener(1);
		//初始化广告栏
		initAdLayout();
	}

	/**
	 * 初始化日文输入法
	 */
	private void initIMKeyBoard() {
		// Each row has five keys, and "-" marks an empty slot whose key inserts nothing.
		String[][] pingjia = { "あ い う え お".split(" "),
				"か き く け こ".split(" "), "さ し す せ そ".split(" "),
				"た ち つ て と".split(" "), "な に ぬ ね の".split(" "),
				"は ひ ふ へ ほ".split(" "), "ま み む め も".split(" "),
				"や - ゆ - よ".split(" "), "ら り る れ ろ".split(" "),
				"わ - を - ん".split(" ") };

		String[][] pingjia2 = { "が ぎ ぐ げ ご".split(" "),
				"ざ じ ず ぜ ぞ".split(" "), "だ ぢ づ で ど".split(" "),
				"ば び ぶ べ ぼ".split(" "), "ぱ ぴ ぷ ぺ ぽ".split(" "), };

		// The trailing space in the ヤ row adds no element, because String.split drops trailing
		// empty strings, so every row still has five entries.
		String[][] pianjia = { "ア イ ウ エ オ".split(" "),
				"カ キ ク ケ コ".split(" "), "サ シ ス セ ソ".split(" "),
				"タ チ ツ テ ト".split(" "), "ナ ニ ヌ ネ ノ".split(" "),
				"ハ ヒ フ ヘ ホ".split(" "), "マ ミ ム メ モ".split(" "),
				"ヤ - ユ - ヨ ".split(" "), "ラ リ ル レ ロ".split(" "),
				"ワ - ヲ - ン".split(" ") };

		String[][] pianjia2 = { "ガ ギ グ ゲ ゴ".split(" "),
				"ザ ジ ズ ゼ ゾ".split(" "), "ダ ヂ ヅ デ ド".split(" "),
				"バ ビ ブ ベ ボ".split(" "), "パ ピ プ ペ ポ".split(" ") };

		// Ten rows: indexes 0 to 7 (あ to や) go to imLinearLayout1 and 3, and 8 and 9 (ら, わ) go to
		// imLinearLayout2 and 4. Each kana row is added to the hiragana and katakana sides in the
		// same step.
		for (int initPingjia = 0; initPingjia <= 9; initPingjia++) {
			// 创建两行
			LinearLayout childLayout = new LinearLayout(getApplicationContext());
			LinearLayout childLayout2 = new LinearLayout(
					getApplicationContext());

			setLayoutStyle(childLayout);
			setLayoutStyle(childLayout2);

			// 创建五个按钮
			for (int count = 0; count <= 4; count++) {
				Button button = new Button(getApplicationContext());
				Button button2 = new Button(getApplicationContext());

				button.setBackgroundResource(R.drawable.im_button);
				button2.setBackgroundResource(R.drawable.im_button);

				setButtonStyle(button);
				setButtonStyle(button2);

				button.setText(pingjia[initPingjia][count]);
				button2.setText(pianjia[initPingjia][count]);

				childLayout.addView(button);
				childLayout2.addView(button2);

				button.setOnClickListener(btnJapanClickListener);
				button2.setOnClickListener(btnJapanClickListener);
			}
			if (initPingjia <= 7) {
				imLinearLayout1.addView(childLayout);
				imLinearLayout3.addView(childLayout2);
			} else if (initPingjia > 7) {
				imLinearLayout2.addView(childLayout);
				imLinearLayout4.addView(childLayout2);
			}

		}
		// 增加浊音
		for (int initPingjia = 0; initPingjia <= pingjia2.length - 1; initPingjia++) {
			// 创建两行
			LinearLayout childLayout = new LinearLayout(getApplicationContext());
			LinearLayout childLayout2 = new LinearLayout(
					getApplicationContext());

			setLayoutStyle(childLayout);
			setLayoutStyle(childLayout2);

			// 创建5个按钮
			for (int count = 0; count <= 4; count++) {
				Button button = new Button(getApplicationContext());
				Button button2 = new Button(getApplicationContext());

				button.setBackgroundResource(R.drawable.im_button2);
				button2.setBackgroundResource(R.drawable.im_button2);

				setButtonStyle(button);
				setButtonStyle(button2);

				button.setText(pingjia2[initPingjia][count]);
				button2.setText(pianjia2[initPingjia][count]);

				childLayout.addView(button);
				childLayout2.addView(button2);

				button.setOnClickListener(btnJapanClickListener);
				button2.setOnClickListener(btnJapanClickListener);
			}
			// Adds the five voiced rows under the ら and わ rows, so layouts 2 and 4 each hold 7
			// kana rows before the function row.
			imLinearLayout2.addView(childLayout);
			imLinearLayout4.addView(childLayout2);
		}
		// Called last so that the function row sits below every kana row.
		addFunctionButtons();
	}

	/**
	 * 增加功能键
	 */
	private void addFunctionButtons() {
		// 平假名功能键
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

		// 增加到功能层
		functionLinearLayout.addView(btnSwitch);
		functionLinearLayout.addView(btnDel);

		// 切换键逻辑
		btnSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each switch key acts only while its own panel is visible. It hides that panel
				// and shows the other.
				if (frmJapanIM1.getVisibility() == View.VISIBLE) {
					frmJapanIM1.setVisibility(View.INVISIBLE);
					frmJapanIM2.setVisibility(View.VISIBLE);
				}
			}
		});

		// 片假名的功能键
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
			@Override
			public void onClick(View v) {
				if (frmJapanIM2.getVisibility() == View.VISIBLE) {
					frmJapanIM2.setVisibility(View.INVISIBLE);
					frmJapanIM1.setVisibility(View.VISIBLE);
				}
			}
		});

		// 删除键逻辑
		btnDel.setOnClickListener(delButtonClickListener);
		// Both panels share one delete listener, which always edits edtSearch.
		btnDel2.setOnClickListener(delButtonClickListener);

		imLinearLayout2.addView(functionLinearLayout);
		imLinearLayout4.addView(functionLinearLayout2);
	}

	/**
	 * 设置ＬａｙｏｕｔＳｔｙｌｅ
	 * 
	 * @param childLayout
	 */
	private void setLayoutStyle(LinearLayout childLayout) {
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Rows fill the parent's width, so the buttons in them can divide that width.
		childLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置button样式
	 */
	private void setButtonStyle(Button button) {
		button.setGravity(Gravity.CENTER);
		// A weight of 1.0 on every button shares the row equally: five keys in a kana row, and two
		// in the function row.
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		button.setTextSize(18f);
		button.setPadding(0, 0, 0, 0);
		// Given in pixels, while the 18f text size above is in scaled pixels.
		button.setMinHeight(30);
		button.setTextColor(Color.WHITE);
	}

	/**
	 * 更新页面信息
	 */
	private void updateCommonUI() {
		// 没有查到结果提示
		int childItem = lvSearch.getCount();
		// The no-result hint is shown only when the list is empty and the progress bar is hidden,
		// GONE or INVISIBLE.
		if (childItem > 0) {
			noResultTextView.setVisibility(View.GONE);
		}else if(childItem == 0 && progressBar.getVisibility() != View.VISIBLE){
			noResultTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 检查并安装数据库文件
	 */	
	private void installDatabase() {
		final DBHelper dbHelper = new DBHelper(MainActivity.this);
		// Only when the check fails does it show a cancellable spinner and create the database on
		// a worker thread. The OK button only closes the dialog and does not stop the thread.
		if (!dbHelper.checkDataBase()) {
			progressInitDialog = new ProgressDialog(MainActivity.this);
			progressInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressInitDialog.setTitle("载入中");
			progressInitDialog.setMessage("数据初始化...");
			progressInitDialog.setIndeterminate(false);
			progressInitDialog.setCancelable(true);
			progressInitDialog.setButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			progressInitDialog.show();
			new Thread() {
				@Override
				public void run() {                                                 //不在主线程中
					try {
						// If creation throws, the error is only logged: no message is sent, and
						// the list and dialog stay as they are.
						dbHelper.createDataBase();
						android.os.Message msg = android.os.Message.obtain();
						msg.obj = DB_INSTALL_COMLETE;
						messageHandler.sendMessage(msg);
					}catch (Exception ex) {
						Log.v(Constants.TAG, ex.getMessage());
						ex.printStackTrace();
					}
				};
			}.start();
		}
	}

	public void installDict() {

	}

	/**
	 * 验证输入
	 * 
	 * @return
	 */
	private boolean validateInput(String currentSearch) {
		// Used by the editor-action and button paths, which start no search when this returns
		// false.
		return CommonFunction.isValidWord(currentSearch);
	}

	/**
	 * 后台搜索数据库
	 */
	private class SearchTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 判定参数是否存在
			if (params.length > 0 && params[0] != null) {
				// The result waits in foundList; searchList is replaced only when SEARCH_COMPLETE
				// arrives on the main thread.
				foundList = wordService.search(params[0]);
				
				// 搜索完成
				android.os.Message m = android.os.Message.obtain();
				// If several tasks overlap, each message moves in whatever foundList was last
				// written.
				m.obj = SEARCH_COMPLETE;
				messageHandler.sendMessage(m);
			}
			return null;
		}
	}

	/**
	 * Listview适配器
	 * 
	 */
	class DictAdapter extends BaseAdapter {

		LayoutInflater inflater;
		ViewHolder holder;

		@Override
		public int getCount() {
			// Reads the field at call time, which is why swapping searchList and setting the
			// adapter again shows new results.
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id. The word's own id is read from searchList in
			// listViewOnItemClickListener.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(getApplicationContext());
			ViewHolder holder;
			// A new row inflates list_item and caches its two TextViews in the tag. A recycled row
			// reuses them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				TextView tvChinese = (TextView) convertView
						.findViewById(R.id.tvChinese);
				TextView tvJapan = (TextView) convertView
						.findViewById(R.id.tvJapan);
				holder.tvChinese = tvChinese;
				holder.tvJapan = tvJapan;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// 创建model
				WordModel wordModel = searchList.get(position);
				holder.tvChinese.setText(wordModel.getShortChinese());
				holder.tvJapan.setText(wordModel.japan);
			} catch (Exception ex) {
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 隐藏虚拟键盘
	 */
	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) btnBackGround.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 监听列表项点击事件
	 */
	OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions match searchList because the adapter reads the same list. Only the word's
			// id is passed to DetailActivity, under DETAIL_MODEL_ID.
			WordModel wm = searchList.get(position);
			Intent detailIntent = new Intent();
			detailIntent.setClass(getApplicationContext(),
					DetailActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putInt(DETAIL_MODEL_ID, wm.id);
			detailIntent.putExtras(localBundle);
			startActivity(detailIntent);
		}
	};

	/**
	 * 监听背景点击事件
	 */
	OnClickListener btnBackGroundClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Works as a tap outside the field: it closes both kana panels and the system
			// keyboard.
			Log.v(Constants.TAG, "Background Button Click!");
			frmJapanIM1.setVisibility(View.INVISIBLE);
			frmJapanIM2.setVisibility(View.INVISIBLE);
			hideVirtualKeyboard();
		}
	};

	protected OnClickListener btnJapanClickListener = new OnClickListener() {
		@Override
		public void onClick(View btn) {
			if (btn instanceof Button) {
				Button b = (Button) btn;
				String s = b.getText().toString();
				// Inserts at the selection start without replacing a selected range. For example,
				// with "abc" fully selected after a focus change (start 0), tapping あ gives
				// "あabc".
				if (!s.equals("-")) {
					edtSearch.getText().insert(edtSearch.getSelectionStart(), s);

					Log.v(Constants.TAG, b.getWidth() + "");
					Log.v(Constants.TAG, "LAYOUT_WIDTH" + frmJapanIM1.getWidth());
				}
			}
		}
	};

	/**
	 * 监听软件盘删除事件
	 */
	private OnClickListener delButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the one char before the selection start. For "かな" with the cursor at 2,
			// delete(1, 2) leaves "か". At position 0 nothing happens.
			if (edtSearch.getSelectionStart() > 0) {
				edtSearch.getText().delete(edtSearch.getSelectionStart() - 1,
						edtSearch.getSelectionStart());
			}
		}
	};

	private OnClickListener btnSwitchIMClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles only frmJapanIM1 and hides the system keyboard either way. frmJapanIM2 is
			// left unchanged.
			if (frmJapanIM1.getVisibility() == View.VISIBLE) {
				hideVirtualKeyboard();
				frmJapanIM1.setVisibility(View.INVISIBLE);
			} else {
				hideVirtualKeyboard();
				frmJapanIM1.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initButtonClickHandler() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClickVirtualKeyboard;
		// While either kana panel shows, Back or Home closes it and returns true, so the activity
		// is not left.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
				&& (frmJapanIM1.getVisibility() == View.VISIBLE || frmJapanIM2.getVisibility() == View.VISIBLE)) {
			isClickVirtualKeyboard = true;
			// Sets GONE here, while the other handlers use INVISIBLE.
			frmJapanIM1.setVisibility(View.GONE);
			frmJapanIM2.setVisibility(View.GONE);
		} else {
			// With no panel showing, the key goes to the default activity handling.
			isClickVirtualKeyboard = super.onKeyDown(keyCode, event);
		}
		return isClickVirtualKeyboard;
	}
}
