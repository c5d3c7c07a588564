/*
 * Left filter panel that inflates a list layout and fills it with six fixed area names through a
 * ChoiceAdapter; selectedName starts as the first name. areaCodes is parallel to areaNames, so
 * entry j of one matches entry j of the other. Item clicks go to a LeftItemClickListener that is
 * given this view, while setListener stores the OnLeftSelectedListener that takes a code and a
 * name. The DialogActionListener callbacks from ExpandTabView do nothing here.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsadex.R;

import picker.ChoiceAdapter;

public class ViewLeft extends RelativeLayout implements DialogActionListener {

  private ListView listView;
  private ChoiceAdapter adapter;
  private Context context;
  
  final String[] areaNames = {"item1", "item2", "item3", "item4", "item5", "item6"};
  final String[] areaCodes = {"1", "2", "3", "4", "5", "6"};
  private String selectedValue;
  String selectedName = "item1";
  
  public ViewLeft(Context context) {
    super(context);
    init(context);
  }

  public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public ViewLeft(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  public String getSelectedName(){
    return selectedName;
  }
  private void init(Context context) {

    this.context = context;

    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Attaching the layout to this view lets findViewById below find the list.
    inflater.inflate(R.layout.view_distance, this, true);
    setBackgroundDrawable(getResources().getDrawable(
        R.drawable.choosearea_bg_mid));
   
    listView = (ListView) findViewById(R.id.listView);
    adapter = new ChoiceAdapter(context, areaNames,
        R.drawable.choose_item_right,
        R.drawable.choose_eara_item_selector);
    adapter.setTextSize(17f); // 设置大小

    if (selectedValue != null) {
      for (int j = 0; j < areaCodes.length; j++) {
        
        // Matches by code, and the name at the same index becomes selectedName.
        if (areaCodes[j].equals(selectedValue)) {
          adapter.restoreSelection(j);
          selectedName = areaNames[j];
          break;
        }
      }
    }

    listView.setAdapter(adapter);
    adapter.setOnItemSelectListener(new LeftItemClickListener(this));
  }

  OnLeftSelectedListener listener;
  
  public void setListener(OnLeftSelectedListener listener){
    this.listener = listener;
  }
  
  public static interface OnLeftSelectedListener{
    public void onAreaSelected(String code, String name);
  }

  @Override
  public void onConfirm() {
    
  }

  @Override
  public void onCancel() {
    
  }

}
