/*
 * Sets up a screen whose ExpandTabView shows three tabs, each opening one filter panel in a
 * drop-down. onCreate creates the panels and hands them, with three titles, to the tab bar in one
 * fixed order. It then attaches one selection handler per panel, and each handler calls updateTab,
 * which closes the drop-down, retitles the panel's tab and shows the choice in a toast. Back
 * closes an open drop-down and finishes the activity only when none was open.
 */
package com.solsadex.pro.linkage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.pro.view.ExpandTabView;
import com.solsadex.pro.view.ViewLeft;
import com.solsadex.pro.view.ViewMiddle;
import com.solsadex.pro.view.ViewRight;
import com.umeng.message.PushAgent;

import stats.PageTracker;

import java.util.ArrayList;

public class LinkageMainActivity extends Activity{

  private ExpandTabView expandTabView;
  private ArrayList<View> views = new ArrayList<View>();
  ViewLeft leftView;
  ViewMiddle middleView;
  ViewRight viewRight;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.linkage_main);
    initViews();
    // Must follow initViews, which creates the panels this registers; the order in which they are
    // added to views fixes each panel's tab index.
    setupTabs();
    setupListeners();
    PushAgent pushAgent = PushAgent.getInstance(this);
    pushAgent.onAppStart();
  }
  
  private void initViews(){
    expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
    leftView = new ViewLeft(this);
    middleView = new ViewMiddle(this);
    viewRight = new ViewRight(this);
  }
  
  private void setupTabs(){
    views.add(leftView);
    views.add(middleView);
    views.add(viewRight);
    
    ArrayList<String> titles = new ArrayList<String>();
    titles.add("排序");
    titles.add("分类");
    titles.add("商圈");
    
    expandTabView.setData(titles, views);
  }

  protected void onResume() {
    super.onResume();
    
    PageTracker.onResume(this);
  }

  protected void onPause() {
    super.onPause();
    
    PageTracker.onPause(this);
  }

  private void setupListeners(){
    
    leftView.setListener(new LeftSelectionHandler(this));
    
    middleView.setListener(new MiddleSelectionHandler(this));
    
    viewRight.setListener(new RightSelectionHandler(this));
  }
  
  final void updateTab(View view, String newTitle) {
    expandTabView.dismissPopup();
    // Found by identity: leftView is 0, middleView 1 and viewRight 2; a view not in the list gives
    // -1, and no tab changes.
    int btnIndex = indexOfView(view);
    if (btnIndex >= 0
        && !expandTabView.getTabText(btnIndex).equals(newTitle)) {
      expandTabView.setTabText(newTitle, btnIndex);
    }
    Toast.makeText(this, newTitle, Toast.LENGTH_SHORT).show();
  }
  
  private int indexOfView(View view) {
    for (int i = 0; i < views.size(); i++) {
      if (views.get(i) == view) {
        return i;
      }
    }
    return -1;
  }
  @Override
  public void onBackPressed() {
    if (!expandTabView.dismissPopup()) {
      finish();
    }
  }
}
