/*
 * Handles a tap on one search grid cell. It copies that item's name and zone id into the owning
 * panel and adds them to the saved search history if they are not already there. It then opens the
 * search result list with both values.
 */
package com.solsadex.search;

import android.content.Intent;
import android.view.View;

import app.api.LocalDatabase;

import com.solsadex.activity.SearchResult_ListAct;

class ItemClickListener implements View.OnClickListener {
	final SearchPanel.SearchAdapter owner;
	private final int position;

	ItemClickListener(SearchPanel.SearchAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position; 
	}

	@Override
	public void onClick(View v) {
		owner.panel.keyWords=owner.items.get(position).name;
		owner.panel.zoneId=owner.items.get(position).zoneId;
		String history=LocalDatabase.getInstance(SearchPanel.context).getProperty("history_search","");
		// History is one comma-joined string of keyword,zoneId pairs. For example, an empty
		// history becomes "shoes,12", and a later tap on "bags" in zone 7 gives "shoes,12,bags,7";
		// the empty check keeps a leading comma out.
		if(!SearchHistoryView.hasKeyword(history, owner.panel.keyWords)){
			if(history.equals("")){
			LocalDatabase.getInstance(SearchPanel.context).saveProperty("history_search", history+owner.panel.keyWords
					+","+owner.items.get(position).zoneId);
			}else{
				LocalDatabase.getInstance(SearchPanel.context).saveProperty("history_search", history+","+owner.panel.keyWords
						+","+owner.items.get(position).zoneId);
			}
		}
		//去到搜索结果列表页面 
        Intent	intent=new Intent();
    	intent.setClass(SearchPanel.activity,SearchResult_ListAct.class);
    	intent.putExtra("keyWords", owner.panel.keyWords);
    	intent.putExtra("zoneId", owner.panel.zoneId);
    	SearchPanel.activity.startActivityForResult(intent,1010);
	}
	
}
