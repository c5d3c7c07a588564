/*
 * Handles a tap on one search-history cell: it copies that entry's keyword and zone id into
 * SearchHistoryView's shared fields and opens SearchResult_ListAct with them, started from the
 * static activity with request code 1010, as SearchActivity's own searches are.
 */
package com.solsadex.search;

import android.content.Intent;
import android.view.View;

import com.solsadex.activity.SearchResult_ListAct;

class HistoryItemClickListener implements View.OnClickListener {
	private final int position;
	final SearchHistoryView.HistoryAdapter adapter;
	HistoryItemClickListener(SearchHistoryView.HistoryAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {

		adapter.searchView.keyword 	= adapter.items.get(position).keyword;
		adapter.searchView.zoneId = adapter.items.get(position).zoneId;
		
		Intent intent = new Intent();
		intent.setClass(SearchHistoryView.activity, SearchResult_ListAct.class);
		intent.putExtra("keyWords", adapter.searchView.keyword);
		intent.putExtra("zoneId", adapter.searchView.zoneId);

		SearchHistoryView.activity.startActivityForResult(intent, 1010);

	}

}
