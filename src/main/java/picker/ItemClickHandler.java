/*
 * Handles a tap on any ChoiceAdapter row: it reads the position from the view's tag, selects it in
 * the adapter, then forwards view and position to the registered listener.
 */
package picker;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {
	final ChoiceAdapter adapter;

	ItemClickHandler(ChoiceAdapter choiceAdapter) {
		adapter = choiceAdapter;
	}

	public void onClick(View view) {
		adapter.selectedPosition = ((Integer) view.getTag()).intValue();
		adapter.selectItem(adapter.selectedPosition);
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemSelected(view, adapter.selectedPosition);
		}
	}
}
