/*
 * Base Activity holding the shared intent keys and message names, the ad banner setup, footer
 * navigation between four pages, and a parser that turns a nested JSON array response into a
 * TranslateResult. Subclasses call setFootButtonClickListener with their own page index after
 * their layout is set, because it looks the buttons up by id. The static parser reads fixed
 * positions, and each optional section has its own try block, so a missing part leaves only that
 * field at its default.
 */
package com.cylafen.japandict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.cylafen.dict.common.Constants;
import com.cylafen.model.Dict;
import com.cylafen.model.TranslateResult;
import com.kyview.AdViewLayout;

import org.json.JSONArray;

public class BaseActivity extends Activity {
	static final String FROM = "from";
	static final String FROM_SHORT_NAME = "from-short-name";
	// original text
	static final String INPUT = "input";
	// output source of JSON string response
	static final String JSON_STRING = "json-string";
	static final String OUTPUT = "output";
	static final String TO = "to";
	// short name of TO
	static final String TO_SHORT_NAME = "to-short-name";
	public static String TAG = "T";

	static String PROGRESS_START = "PROGRESS_START";
	static String PROGRESS_END = "PROGRESS_END";
	static String UPDATE_UI = "UPDATE_UI";

	// complete search 完成搜尋事件
	static String SEARCH_COMPLETE = "SEARCH_COMPLETE";
	static String SEARCH_UNCOMPLETE = "SEARCH_UNCOMPLETE";

	static String DB_INSTALL_COMLETE = "DB_INSTALL_COMPLETE";

	static String DETAIL_MODEL_ID = "DETAIL_MODEL_ID";
	static String WORD_TABLE_NAME = "words";

	static String SOUND_DOWNLOAD_COMPLETE = "SOUND_DOWNLOAD_COMPLETE";
	static String SOUND_DOWNLOAD_ERROR = "SOUND_DOWNLOAD_ERROR";

	AdView adView;
	
	protected boolean mOnlinParamReady = false;

	protected ImageButton footerSearchButton;
	protected ImageButton footerFavButton;
	protected ImageButton footerSettingButton;
	
	protected ImageButton footGSearch;
	
	protected Handler mHandler = null;
	
	protected Context mContext;
	
	String ADMOB_BANNER_KEY = "ca-app-pub-0000000000000000/0000000000";
	
	public void initAdLayout() {
		// Expects the current layout to contain a RelativeLayout with id adLayout; the ad view is
		// built with the package name and appended to it.
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this, "com.cylafen.japandict");
		
		adLayout.addView(adViewLayout);
		adLayout.invalidate();
	}
	
	protected void setFootButtonClickListener(int index) {
		// The application context is kept in mContext and used as the source of every navigation
		// intent.
		mContext = this.getApplicationContext();

		footerFavButton = (ImageButton) findViewById(R.id.footFav);
		footerSearchButton = (ImageButton) findViewById(R.id.footSearch);
		footerSettingButton = (ImageButton) findViewById(R.id.footSetting);
		footGSearch = (ImageButton) findViewById(R.id.footGSearch);
		
		// Page indexes: 1 search, 2 favourites, 3 help, 4 online search
		final int currentIndex = index;
		footerSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex != 1) {
					Intent intent = new Intent();
					intent.setClass(mContext, MainActivity.class);
					startActivity(intent);
					Log.v(Constants.TAG, "FINISH");
					finish();
				}
			}
		});

		footerFavButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex != 2) {
					Intent intent = new Intent();
					intent.setClass(mContext, FavActivity.class);
					startActivity(intent);
					// Opening favourites from the search page keeps the search page in the back
					// stack; from any other page the current activity is finished.
					if (currentIndex != 1)
						finish();
				}
			}
		});

		footerSettingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex != 3) {
					Intent intent = new Intent();
					intent.setClass(mContext, HelpActivity.class);
					startActivity(intent);
					// This test only skips finish for index -1, as does the online-search button,
					// so pages 1 to 4 all finish when leaving.
					if (currentIndex != -1)
						finish();
				}
			}
		});

		footGSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentIndex != 4) {
					Intent intent = new Intent();
					intent.setClass(mContext, GSearchActivity.class);
					startActivity(intent);
					if (currentIndex != -1)
						finish();
				}
			}
		});
	}

	/**
	 * Reads the array by position: [0][0] holds the translation and source text, [0][1] the
	 * phonetics, [1] related terms, [12] the definitions and [13][0] the examples. It never
	 * returns null; if parsing fails at index 0, a default result is returned.
	 */
	public static TranslateResult convertJsonStringToTranslateResultV3(String result) {
		TranslateResult translateResult = new TranslateResult();

		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(result);
			JSONArray rootArray = jsonArray.getJSONArray(0);
			JSONArray meaningArr = rootArray.getJSONArray(0);
			translateResult.trans = meaningArr.getString(0);
			translateResult.orign = meaningArr.getString(1);

			// Phonetics need a second entry in the first element; each field has its own catch, so
			// a three-entry phonetic array still sets phonetic.
			if (rootArray.length() >= 2) {
				JSONArray phoneticArr = rootArray.getJSONArray(1);
				try {
					// 使用第三個元素
					translateResult.phonetic = phoneticArr.getString(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 使用第四個元素
				try {
					translateResult.phonetic2 = phoneticArr.getString(3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				JSONArray relatedResultsArr = jsonArray.getJSONArray(1);
				if (relatedResultsArr != null) {
					for (int i = 0; i < relatedResultsArr.length(); i++) {
						JSONArray relateResultItem = relatedResultsArr
								.getJSONArray(i);

						Dict dict = new Dict();
						dict.pos = relateResultItem.getString(0);

						StringBuffer sbTerms = new StringBuffer(); 
						
						// Only items with at least four entries give terms; the others keep an
						// empty string. The terms are joined with a comma and a space, so "a",
						// "b", "c" gives "a, b, c".
						if (relateResultItem.length() >= 4) {
							JSONArray termArr = relateResultItem.getJSONArray(2);
							for (int j = 0; j < termArr.length(); j++) {
								StringBuffer sb = new StringBuffer();
								JSONArray termItemArr = termArr.getJSONArray(j);
								String relatedTrans = termItemArr.getString(0);
								
								sb.append(relatedTrans);
								
								// 只有多個字的時候才需要用逗號
								if (j < termArr.length() - 1) {
									sb.append(", ");
								}
								String line = sb.toString();
								
								sbTerms.append(line);
							}
						}

						dict.terms = sbTerms.toString();
						
						translateResult.dicts.add(dict);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 取第12個元素 即解釋與定義的部分
			JSONArray definitionArray = jsonArray.getJSONArray(12); 

			// 處理定義的第一步
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < definitionArray.length(); i++) {
				JSONArray definitionItemArr = definitionArray.getJSONArray(i);
				String pos = definitionItemArr.getString(0);
				
				
				// part of speech, e.g. adjective
				sb.append("<strong>");
				sb.append(pos);
				sb.append("</strong>");
				sb.append("<br />");

				
				JSONArray termArr = definitionItemArr.getJSONArray(1);

				// For pos "noun" and a term ["water", x, "cold water"], the buffer gains
				// <strong>noun</strong><br />water<br /><font color='#666666'>cold water</font><br
				// /><br />; the grey part needs a third entry.
				for (int j = 0; j < termArr.length(); j++) {
					JSONArray termItemArr = termArr.getJSONArray(j);
					sb.append(termItemArr.getString(0));

					
					sb.append("<br />"); 
					
					if (termItemArr.length() >= 3) {						
						sb.append("<font color='#666666'>");
						sb.append(termItemArr.getString(2));	
						sb.append("</font>");
					}
					
					
					sb.append("<br />");
					sb.append("<br />");
				}

			}

			String definitionContent = sb.toString();

			translateResult.definitions = definitionContent;

			try {
				JSONArray examples = jsonArray.getJSONArray(13).getJSONArray(0);

				// process examples, at most 5
				StringBuffer sbExampleBuffer = new StringBuffer();
				// The bound caps the loop at five, so eight examples give five sentences and three
				// give three; each sentence is also stored unformatted in sentenceArr.
				for (int i = 0; i < (examples.length() > 5 ? 5 : examples.length()); i++) {
					JSONArray exampleItemArr = examples.getJSONArray(i);
					String sentence = exampleItemArr.getString(0);// sentence
					sbExampleBuffer.append(sentence);
					
					translateResult.sentenceArr.add(sentence);

					sbExampleBuffer.append("<br />");
					sbExampleBuffer.append("<br />");
				}

				String sentences = sbExampleBuffer.toString();
				// The pink font tag is added after the join, so every bold pair across all joined
				// sentences gets the color.
				sentences = sentences.replace("<b>", "<b><font color='#FF297E'>");
				sentences = sentences.replace("</b>", "</font></b>");
				translateResult.sentences = sentences;

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return translateResult;
	}
}
