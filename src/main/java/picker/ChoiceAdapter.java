/*
 * Shows a list of strings as single-choice rows, highlighting the chosen row with one drawable and
 * the rest with another. The data comes from either a List or an array, depending on the
 * constructor, and only that one field is non-null. Selection is kept both as selectedPosition and
 * as selectedText. getView highlights by comparing text, while ItemClickHandler, shared by every
 * row, reads the row position from the view tag, calls selectItem and notifies the
 * OnItemSelectListener.
 */
package picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsadex.R;

import java.util.List;

public class ChoiceAdapter extends ArrayAdapter<String> {
	private List<String> items;
	private String[] itemArray;
	private Context context;
	private Drawable selectedBackground;
	private int unselectedBackground;
	/**
	 * Highlighting compares row text with this value, so with duplicate strings every equal row is
	 * highlighted, not only the one at selectedPosition.
	 */
	private String selectedText = "";
	private float textSize;
	private View.OnClickListener clickListener;
	OnItemSelectListener itemClickListener;
	/**
	 * Package-private so ItemClickHandler can write it; -1 means nothing is selected.
	 */
	int selectedPosition = -1;
	
	public ChoiceAdapter(Context ctx, List<String> list, int selectedBackgroundId,
			int unselectedBackgroundId) {
		super(ctx, R.string.no_data, list);
		context = ctx;
		items = list;
		// The selected drawable is resolved once and shared by all highlighted rows. The
		// unselected one is kept as an id and resolved afresh in each getView.
		selectedBackground = ctx.getResources().getDrawable(selectedBackgroundId);
		unselectedBackground = unselectedBackgroundId;
		createClickListener();
	}

	public ChoiceAdapter(Context ctx, String[] array,
			int selectedBackgroundId, int unselectedBackgroundId) {
		super(ctx, R.string.no_data, array);
		context = ctx;
		itemArray = array;
		selectedBackground = ctx.getResources().getDrawable(selectedBackgroundId);
		unselectedBackground = unselectedBackgroundId;
		createClickListener();
	}

	private void createClickListener() {
		clickListener = new ItemClickHandler(this);
	}

	public void selectItem(int position) {
		// Falls through to the array when the list is absent or too short. A position beyond both
		// leaves the selection unchanged and triggers no redraw.
		if ((items == null) || (position >= items.size())) {
			if (itemArray == null) {
				return;
			}
			if (position >= itemArray.length) {
				return;
			}
			selectedPosition = position;
			selectedText = itemArray[position];
			notifyDataSetChanged();
			return;
		}
		selectedPosition = position;
		selectedText = items.get(position);
		notifyDataSetChanged();
	}

	public void restoreSelection(int position) {
		// Unlike selectItem, this sets the position even when it is out of range and does not call
		// notifyDataSetChanged, so the highlight changes only at the next redraw.
		selectedPosition = position;
		if ((items != null) && (position < items.size())) {
			selectedText = items.get(position);
			return;
		}
		if ((itemArray != null) && (position < itemArray.length)) {
			selectedText = itemArray[position];
			return;
		}
	}

	public int getSelectedPosition() {
		
		// Returns -1 when the stored position is past the data. With 4 entries, a stored 6 gives
		// -1, while 2 is returned as is.
		if ((itemArray != null) && (selectedPosition < itemArray.length)) {
			return selectedPosition;
		}
		if ((items != null) && (selectedPosition < items.size())) {
			return selectedPosition;
		}
		
		return -1;
	}

	public void setTextSize(float size) {
		// getView applies this in sp units; it stays 0 until this method is called.
		textSize = size;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView itemView;
		if (convertView == null) {
			itemView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.choose_item, parent, false);			
		} else {
			itemView = (TextView) convertView;
		}
		// The tag carries the row position to ItemClickHandler, so it is reset on recycled views
		// too.
		itemView.setTag(Integer.valueOf(position));
		String str ="";
		
		if (items != null) {
			if (position < items.size() ) {
			    str = items.get(position);
			}
		}else if (itemArray != null) {
			if (position < itemArray.length) {
				str = itemArray[position];
			} 
		}
		// Text containing the fixed marker string is shown as just the marker. str keeps the full
		// text, so selection still matches the whole entry.
		if(str.contains("\u4e0d\u9650")) {
			itemView.setText("\u4e0d\u9650");
		}else {
			itemView.setText(str);	
		}
		
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if ((selectedText != null) && (selectedText.equals(str))) {
			itemView.setBackgroundDrawable(selectedBackground);
		} else {
			itemView.setBackgroundDrawable(context.getResources()
					.getDrawable(unselectedBackground));
		}
		// The padding is in pixels, since setPadding takes raw pixel values.
		itemView.setPadding(20, 0, 0, 0);
		// One shared listener serves every row and tells rows apart only through the tag set
		// above.
		itemView.setOnClickListener(this.clickListener);

		return itemView;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemSelectListener {
		void onItemSelected(View view, int position);
	}
}
