/*
 * Horizontal bar of toggle buttons, one per content view; each view sits in its own container and
 * is shown below the bar in one shared PopupWindow. setData builds the buttons, separators and
 * containers and attaches click listeners that receive this view. toggleTab then shows, closes or
 * swaps the popup according to the package-visible toggle and currentIndex. If the content at
 * currentIndex implements DialogActionListener, it gets onCancel just before a show and onConfirm
 * after a dismiss.
 */
package com.solsadex.pro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solsadex.R;

import java.util.ArrayList;

/**
 * 顶部可展开tab
 *
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{

	private Context context;
	/**
	 * Neither toggle nor currentIndex is assigned in this class; toggleTab dereferences toggle, so
	 * both have to be set before it runs.
	 */
	ToggleButton toggle;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
	
	private ArrayList<String> titles = new ArrayList<String>();
  private ArrayList<RelativeLayout> containers = new ArrayList<RelativeLayout>();
  private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
	
  private final int initialIndex = 0;
	int currentIndex = initialIndex;
	OnTabClickListener listener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Indexes at or past the button count are ignored; the activity passes only non-negative
	 * indexes from indexOfView.
	 */
	public void setTabText(String text, int index) {
		if (index < toggleButtons.size()) {
		  toggleButtons.get(index).setText(text);
		}
	}

	public void onTabTitleChanged(String newTitle){
	  
	}
	
	public String getTabText(int index){
	  if(index < toggleButtons.size() && toggleButtons.get(index).getText() != null){
	    return toggleButtons.get(index).getText().toString();
	  }
	  return "";
	}
	
	/**
	 * values[i] titles view i, so values needs at least vList.size() entries. A second call
	 * appends more buttons and containers to the existing ones.
	 */
	public void setData(ArrayList<String> values, ArrayList<View> vList) {
		if (context == null) {
			return;
		}
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.titles = values;
    
        	for (int i = 0; i < vList.size(); i++) {
        		RelativeLayout r = new RelativeLayout(context);
        		// 70% of the screen height, e.g. 1280 px gives 896 px.
        		int height = (int)(screenHeight * 0.7);
        		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
        		    RelativeLayout.LayoutParams.MATCH_PARENT, height);
        		rl.leftMargin = 10;
        		rl.rightMargin = 10;
        		
        		r.addView(vList.get(i), rl);
        		containers.add(r);
        		r.setTag(0);
    
            ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
        		
        		addView(tButton);
        		
        		
        		
	        	//分割线
	          TextView line = new TextView(context);
	          line.setBackgroundResource(R.drawable.home_page_h_line);
	          
	          if (i < (vList.size() - 1)) {
	    			addView(line, new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));
	        	}
	          
	          toggleButtons.add(tButton);
	          tButton.setTag(i);
	          tButton.setText(this.titles.get(i));
	          
	          r.setOnClickListener(new TabLayoutClickListener(this));
            r.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
            
            tButton.setOnClickListener(new ToggleClickListener(this));
        	}
	}
	
	/**
	 * tab被选择后切换tab的标题和内容
	 */
	final void toggleTab(){
	  
    if (popupWindow == null) {
      // Built once, screen-sized, around the current container; later shows swap its content view
      // instead.
      popupWindow = new PopupWindow(containers.get(currentIndex), screenWidth, screenHeight);
      popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
      popupWindow.setFocusable(false);
      popupWindow.setOutsideTouchable(true);
    }

	  // Checked while the popup is already showing means another tab was chosen: this view is set
	  // as dismiss listener, so onDismiss reopens the popup with the container at currentIndex.
	  if (toggle.isChecked()) {
	    if (!popupWindow.isShowing()) {

	      showPopup(currentIndex);
	    } else {
	      
	      popupWindow.setOnDismissListener(this);
	      popupWindow.dismiss();
	      hideCurrentContent();
	    }
	  } else {
	    if (popupWindow.isShowing()) {
	      popupWindow.dismiss();
	      hideCurrentContent();
	    }
	  }
	}
	
	/**
	 * index picks the content that is shown, while onCancel goes to the child at currentIndex;
	 * every caller passes currentIndex, so both name the same container.
	 */
	private void showPopup(int index){
	  View currentContent = containers.get(currentIndex).getChildAt(0);
    if(currentContent instanceof DialogActionListener){
      ((DialogActionListener)currentContent).onCancel();
    }
    if (popupWindow.getContentView() != containers.get(index)) {
      popupWindow.setContentView(containers.get(index));
    }
    
    popupWindow.showAsDropDown(this, 0, 0);
	}
	
	/**
	 * Returns true only when a showing popup was closed; the activity finishes on Back when this
	 * returns false.
	 */
	public boolean dismissPopup(){
	  boolean dismissed = false;
	  if(null != popupWindow && popupWindow.isShowing()){
	    popupWindow.dismiss();
      hideCurrentContent();
      if (toggle != null) {
	        toggle.setChecked(false);
      }
      dismissed = true;
	  }
	  return dismissed;
	}
	
	private void hideCurrentContent(){
      View currentContent = containers.get(currentIndex).getChildAt(0);
            if(currentContent instanceof DialogActionListener){
              ((DialogActionListener)currentContent).onConfirm();
            }
	}
	private void init(Context context) {
		this.context = context;
		// The context must be an Activity or the cast throws; the screen size is read once, here.
		screenWidth = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getHeight();

		setOrientation(LinearLayout.HORIZONTAL);

	}

	@Override
	public void onDismiss() {
		// Reached only after toggleTab registered this listener; clearing it keeps later
		// dismissals from reopening the popup.
		showPopup(currentIndex);
		popupWindow.setOnDismissListener(null);
	}
	
	public void setListener(OnTabClickListener onTabClickListener){
	  this.listener = onTabClickListener;
	}
	
	public static interface OnTabClickListener{
	  public void onTabClicked(int index);
	}
}
