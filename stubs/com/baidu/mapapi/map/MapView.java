// Stand-in for the Baidu map SDK's MapView (obfuscated members as the app calls them): a view that holds
// its overlay list, its controller (centre, zoom) and its listeners. It draws no tiles and sends no events.
// MapView.LayoutParams is the inherited FrameLayout.LayoutParams.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final q_2 controller = new q_2(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<k_2> listeners = new ArrayList<k_2>();
	boolean builtInZoomControls = true;
	boolean paused;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** getController */
	public q_2 u() {
		return controller;
	}

	/** setBuiltInZoomControls */
	public void a(boolean on) {
		builtInZoomControls = on;
	}

	/** regMapViewListener */
	public void a(k_2 listener) {
		listeners.add(listener);
	}

	/** getOverlays: the live list */
	public List<Overlay> x() {
		return overlays;
	}

	/** refresh */
	public void w() {
		invalidate();
	}

	/** onPause */
	public void a() {
		paused = true;
	}

	/** onResume */
	public void b() {
		paused = false;
	}

	/** destroy */
	public void z() {
		overlays.clear();
		listeners.clear();
	}

	/** onSaveInstanceState */
	public void b(Bundle outState) {
		controller.save(outState);
	}

	/** onRestoreInstanceState */
	public void a(Bundle savedState) {
		controller.restore(savedState);
	}
}
