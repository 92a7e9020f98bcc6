/*
 * Lists the words whose ids DetailActivity saved as a JSON array under Constants.IDS in the
 * SETTING_FAV_WORDS preferences. getFavList reads the stored string and constructList parses it,
 * looks up each id through WordService, and keeps the found words in favList and their ids in
 * idArray at matching positions. It then attaches the adapter, which draws rows from favList. A
 * tap opens DetailActivity with the word id. A long press asks to remove the row, and
 * removeFromFavList deletes the id at that position, saves the remaining ids and rebuilds the
 * list.
 */
package com.cylafen.japandict;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylafen.dict.common.Constants;
import com.cylafen.dict.model.WordModel;
import com.cylafen.dict.model.WordService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FavActivity extends BaseActivity {
	/**
	 * Holds only ids that resolved to a word, in the same order as favList, so a list position
	 * also indexes its id here.
	 */
	ArrayList<Integer> idArray = new ArrayList<Integer>();
	JSONArray jsonIdArray;
	List<WordModel> favList;

	ListView favListView;
	TextView noFavTextView;
	DictAdapter dictAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_view);

		setFootButtonClickListener(2);

		setTitle(R.string.title_fav);

		dictAdapter = new DictAdapter();

		noFavTextView = (TextView) findViewById(R.id.tvNoFav);
		favListView = (ListView) findViewById(R.id.lvSearch);

		getFavList();

		favListView.setOnItemClickListener(listViewOnItemClickListener);
		favListView.setOnItemLongClickListener(listViewOnItemLongClickListener);
	}

	/**
	 * position is final so the dialog's callback can use it after this method returns.
	 */
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {

			new AlertDialog.Builder(FavActivity.this)
					.setTitle("移除")
					.setMessage("从收藏列表移除")
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									removeFromFavList(position);
									getFavList();
								}
							}).show();
			// Returning true consumes the long press, so no click opens the detail after it.
			return true;
		}
	};

	private void getFavList() {

		SharedPreferences settings = getSharedPreferences(
				Constants.SETTING_FAV_WORDS, MODE_PRIVATE);
		// A missing key gives "", which fails to parse and yields an empty list.
		String idsString = settings.getString(Constants.IDS, "");
		constructList(idsString);

	}

	private void removeFromFavList(int position) {

		// Example: stored [5,9,14] where 9 has no word gives idArray [5,14]; removing position 1
		// drops 14, and [5] is saved, so 9 is gone from storage too.
		idArray.remove(position);
		// Builds the array from the remaining Integer ids, in order.
		jsonIdArray = new JSONArray(idArray);
		SharedPreferences settings = getSharedPreferences(
				Constants.SETTING_FAV_WORDS, MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString(Constants.IDS, jsonIdArray.toString());
		edit.commit();
		getFavList();
	}

	private void constructList(String idsStr) {

		try {
			jsonIdArray = new JSONArray(idsStr);
		} catch (JSONException e) {
			jsonIdArray = new JSONArray();
			e.printStackTrace();
		}

		// A fresh list each call; the adapter reads the favList field directly, so it sees the new
		// contents.
		favList = new ArrayList<WordModel>();
		// idArray must stay aligned with favList positions
		idArray.clear();

		WordService wordService = new WordService(getApplicationContext(),
				WORD_TABLE_NAME);

		for (int i = 0; i < jsonIdArray.length(); i++) {

			try {
				int id = jsonIdArray.getInt(i);

				WordModel wordModel = wordService.getById(id);
				if (wordModel != null) {
					idArray.add(id);
					favList.add(wordModel);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Shown when no stored id resolved to a word.
		if (idArray == null || idArray.size() == 0) {
			noFavTextView.setVisibility(View.VISIBLE);
		}

		// Setting the adapter again makes the list redraw from the rebuilt favList.
		favListView.setAdapter(dictAdapter);

	}

	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			WordModel wm = favList.get(position);
			Intent detailIntent = new Intent();
			detailIntent.setClass(getApplicationContext(), DetailActivity.class); 
			Bundle localBundle=new Bundle();
			// wm.id is the word id, read back by DetailActivity under the same key.
			localBundle.putInt(FavActivity.DETAIL_MODEL_ID, wm.id);
			detailIntent.putExtras(localBundle);
			startActivity(detailIntent);
			
		}

	};

	class DictAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ViewHolder holder;

		@Override
		public int getCount() {
			return favList.size();
		}

		@Override
		public Object getItem(int position) {
			return favList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the list position, not the word id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			inflater = LayoutInflater.from(getApplicationContext());
			// A new row is inflated only when there is no recycled view, and its TextViews are
			// cached in the tag so reused rows skip findViewById.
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
				WordModel wordModel = favList.get(position);
				holder.tvChinese.setText(wordModel.getShortChinese());
				holder.tvJapan.setText(wordModel.japan);
			} catch (Exception e) {
			}

			return convertView;
		}
	}

}
