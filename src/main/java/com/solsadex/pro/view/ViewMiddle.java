/*
 * Two-list chooser built on ChoiceAdapter. The left list shows fixed group names, and the right
 * list shows the generated items of the picked group. Groups are built at construction, and the
 * right list starts with the first group. MiddleItemClickListener and MiddleItemSelectListener
 * receive this view, so they can reach groups, items, adapter and listener through package access.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsadex.R;

import picker.ChoiceAdapter;

import java.util.ArrayList;

/**
 * Two-level list: a group picked on the left fills the right list with that group's items
 * (MiddleItemClickListener); an item picked on the right is reported (MiddleItemSelectListener).
 */
public class ViewMiddle extends RelativeLayout {

  private ListView groupListView;
  private ListView itemListView;
  private ChoiceAdapter groupAdapter;
  ChoiceAdapter adapter;
  
  /**
   * Group names and groups are paired by index.
   */
  final String[] groupNames = {"group1", "group2", "group3"};
  /**
   * Built in init before inflation, four items per group: group2 holds group2-item1 through
   * group2-item4.
   */
  final ArrayList<ArrayList<String>> groups = new ArrayList<ArrayList<String>>();
  /**
   * The items of the group shown on the right; refilled in place when another group is picked.
   */
  final ArrayList<String> items = new ArrayList<String>();
  /**
   * Starts empty and is not written in this class.
   */
  String selectedName = "";
  
  public ViewMiddle(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    for (int i = 0; i < groupNames.length; i++) {
      ArrayList<String> group = new ArrayList<String>();
      for (int j = 1; j <= 4; j++) {
        group.add(groupNames[i] + "-item" + j);
      }
      groups.add(group);
    }
    // items is filled before adapter is built, so the right list starts on the first group.
    items.addAll(groups.get(0));

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_region, this, true);
    setBackgroundDrawable(getResources().getDrawable(
        R.drawable.choosearea_bg_mid));

    groupListView = (ListView) findViewById(R.id.listView);
    itemListView = (ListView) findViewById(R.id.listView2);

    groupAdapter = new ChoiceAdapter(context, groupNames,
        R.drawable.choose_item_right,
        R.drawable.choose_eara_item_selector);
    groupAdapter.setTextSize(17f);
    // The first group starts marked, matching the items shown on the right.
    groupAdapter.restoreSelection(0);
    groupListView.setAdapter(groupAdapter);
    groupAdapter.setOnItemSelectListener(new MiddleItemClickListener(this));

    adapter = new ChoiceAdapter(context, items,
        R.drawable.choose_item_right,
        R.drawable.choose_eara_item_selector);
    adapter.setTextSize(15f);
    itemListView.setAdapter(adapter);
    adapter.setOnItemSelectListener(new MiddleItemSelectListener(this));
  }

  /**
   * Stays null until setListener is called.
   */
  OnMiddleSelectedListener listener;
  
  public void setListener(OnMiddleSelectedListener listener){
    this.listener = listener;
  }
  
  public static interface OnMiddleSelectedListener{
    public void onItemSelected(String item);
  }

}
