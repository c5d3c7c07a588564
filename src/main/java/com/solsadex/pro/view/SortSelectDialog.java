/*
 * Picker dialog that lists three fixed options and reports the tapped row's position through a
 * SelectionListener. onCreate builds SortItem objects from the labels, then initViews binds them
 * to a ListView through SortAdapter. A tap stores the position, tells the listener, dismisses the
 * dialog and refreshes the adapter, while back key events report 9999. animateSlide moves the
 * selector layout vertically, and DialogAnimationListener cancels the dialog after a slide that is
 * not a showing one.
 */
package com.solsadex.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsadex.R;

import java.util.ArrayList;

public class SortSelectDialog extends Dialog {
    /**
     * Minimum width for the selector layout, applied in initViews.
     */
    private int width;
    private SortAdapter adapter;
    /**
     * Position of the last tapped row, written in onItemClick.
     */
    private int selectedIndex;
    /**
     * Row labels in display order; a row's index here, 0 to 2, is the value passed to the
     * listener.
     */
    private String options[] = { "相机", "相册", "取消"};
    private SortItem defaultItem = new SortItem();
    Context context;
    LayoutInflater inflater;
    LinearLayout selectorLayout;
    TextView titleView;
    ListView listView;
    Button firstButton;
    Button secondButton;
    /**
     * onItemClick calls this without a null check, so set it before rows can be tapped.
     */
    SelectionListener listener;
    private ArrayList<SortItem> items;

    public SortSelectDialog(Context context, int width) {
        super(context, R.style.refuse_dialog_selector);
        this.width = width;
        this.context = context;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_refuse_dialog);
        // Items must exist before initViews, because the adapter is built from this list.
        this.items = buildItems();
        initViews();
    }

    public void initViews() {
        SortItemClickListener clickListener = new SortItemClickListener();
        this.selectorLayout = (LinearLayout) findViewById(R.id.sort_selectorlayout);
        this.selectorLayout.setMinimumWidth(this.width);
        this.titleView = (TextView) findViewById(R.id.sort_selector_title);
        this.listView = (ListView) findViewById(R.id.sort_selectorlist);
        this.adapter = new SortAdapter(this.context, this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(clickListener);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // the back key is reported to the listener as index 9999
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && this.listener != null) {
            // Both the down and the up event of one back press pass through here, so the listener
            // can receive 9999 twice; the event still goes on to Dialog.
            this.listener.onItemSelected(9999);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * One SortItem per label, in the same order: options[2] becomes items.get(2).
     */
    private ArrayList<SortItem> buildItems() {
        ArrayList<SortItem> items = new ArrayList<>();
        for (int i = 0; i < this.options.length; i++) {
            SortItem item = new SortItem();
            item.setName(this.options[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * Needs onCreate to have run. Only the ListView's adapter changes; onItemClick still reads
     * this.items and refreshes the original adapter.
     */
    public void updateList(String title, BaseAdapter adapter) {
        this.titleView.setText(title);
        this.titleView.setVisibility(View.VISIBLE);
        this.listView.setAdapter(adapter);
    }

    private class SortItemClickListener
            implements View.OnClickListener, AdapterView.OnItemClickListener {
        private SortItemClickListener() {
        }

        public void onClick(View v) {
            SortSelectDialog.this.selectorLayout.getHeight();
            v.getId();
        }

        /**
         * The order is: record the position, notify the listener, dismiss, then refresh the list.
         * For example, tapping the third row sends 2.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SortSelectDialog.this.selectedIndex = position;
            SortSelectDialog.SortItem item = SortSelectDialog.this.items.get(position);
            SortSelectDialog.this.listener.onItemSelected(SortSelectDialog.this.selectedIndex);
            SortSelectDialog.this.dismiss();
            SortSelectDialog.this.adapter.notifyDataSetChanged();
        }
    }

    private class SortAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<SortItem> items;

        private SortAdapter(Context context, ArrayList<SortItem> items) {
            this.items = items;
            this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given. Recycled rows carry their holder as
         * a tag, so the name view is not looked up again.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.order_refuse_dialog_item, null);
                this.holder = new SortItemHolder();
                this.holder.nameView = ((TextView) convertView.findViewById(R.id.app_select_item_tv_name));
                convertView.setTag(this.holder);
            }else {
                this.holder = ((SortItemHolder) convertView.getTag());
            }

            SortSelectDialog.SortItem item = this.items.get(position);
            this.holder.nameView.setText(item.getName());
            return convertView;
        }

        /**
         * Shared across getView calls; holds whichever row holder was used last.
         */
        private SortItemHolder holder;

        class SortItemHolder {
            TextView nameView;

            SortItemHolder() {
            }
        }
    }

    /**
     * Row model; the adapter reads only its name.
     */
    class SortItem {
        String subtitle;
        String name;

        SortItem() {}

        private String getName() {
            return this.name;
        }

        private void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Vertical-only slide lasting 300 ms. clearAnimation stops any slide still running first. When
     * showing is false, the dialog cancels once the slide ends.
     */
    public void animateSlide(float yFrom, float yTo, boolean showing) {
        this.selectorLayout.clearAnimation();
        // This constructor takes absolute pixel offsets: x stays 0 and y moves from yFrom to yTo
        // relative to the layout's position.
        TranslateAnimation transAnimation = new TranslateAnimation(0.0F, 0.0F, yFrom, yTo);
        transAnimation.setDuration(300L);
        transAnimation.setAnimationListener(new DialogAnimationListener(this, showing));
        // setAnimation attaches the animation to the layout; start then runs it from the next
        // frame.
        this.selectorLayout.setAnimation(transAnimation);
        transAnimation.start();
    }

    public void slideIn() {
        // Starts 600 px below the resting position and ends at 0. showing is true, so the dialog
        // stays open afterwards.
        animateSlide(600.0F, 0.0F, true);
    }
}
