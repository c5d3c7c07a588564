/*
 * Holds one process-wide list of pending requests, each kept as an Item of three strings that add
 * fills in the order url, param, method. getInstance creates the single shared queue on first use
 * and keeps the Context from that first call.
 */
package app.api;

import android.content.Context;

import java.util.ArrayList;

public class RequestQueue {
	private static RequestQueue instance = null;
	private ArrayList<Item> items = null;
	private Context context;

	private RequestQueue(Context context) {
		items = new ArrayList<Item>();
		this.context = context;
	}

	protected static RequestQueue getInstance(Context context) {
		if (instance == null) {
			instance = new RequestQueue(context);
		}
		return instance;
	}

	protected void add(String url, String param, String method) {
		Item item = new Item(url, param, method);
		items.add(item);
	}

	protected void removeAt(int index) {
		items.remove(index);
	}

	protected int removeItem(Item item) {
		items.remove(item);
		return items.size();
	}

	protected Item get(int index) {
		return items.get(index);
	}

	protected ArrayList<Item> getItems() {
		return items;
	}

	protected int getCount() {
		return items.size();
	}

	/**
	 * first, second and third hold the url, param and method strings, in the order add receives
	 * them.
	 */
	public static class Item {
		public String first, second, third;

		public Item(String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}
	}
}
