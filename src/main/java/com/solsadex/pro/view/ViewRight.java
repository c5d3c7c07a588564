/*
 * Single-list chooser of six fixed items shown through a ChoiceAdapter. A pick reports the item's
 * text, not its position, to the listener given by setListener.
 */
package com.solsadex.pro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsadex.R;

import picker.ChoiceAdapter;

public class ViewRight extends RelativeLayout {

  private ListView listView;
  private ChoiceAdapter adapter;
  
  /**
   * The adapter is built from this same array, so the positions it reports index it directly.
   */
  final String[] items = {"item1", "item2", "item3", "item4", "item5", "item6"};
  
  public ViewRight(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Same single list as ViewLeft.
    inflater.inflate(R.layout.view_distance, this, true);
    setBackgroundDrawable(getResources().getDrawable(
        R.drawable.choosearea_bg_mid));
   
    // Found by id inside the layout just inflated into this view.
    listView = (ListView) findViewById(R.id.listView);
    adapter = new ChoiceAdapter(context, items,
        R.drawable.choose_item_right,
        R.drawable.choose_eara_item_selector);
    adapter.setTextSize(17f);
    listView.setAdapter(adapter);
    adapter.setOnItemSelectListener(new ChoiceAdapter.OnItemSelectListener() {
      @Override
      public void onItemSelected(View view, int position) {
        // Picks made before setListener is called are dropped.
        if (listener != null) {
          listener.onItemSelected(items[position]);
        }
      }
    });
  }

  OnRightSelectedListener listener;
  
  public void setListener(OnRightSelectedListener listener){
    this.listener = listener;
  }
  
  public static interface OnRightSelectedListener{
    public void onItemSelected(String item);
  }

}
