/*
 * Advances HomeFragment's gallery by one item per run: it moves galleryPosition forward, wrapping
 * to 0 past the last advert, then hands the gallery a fling built from a down and an up event.
 */
package com.solsadex.activity;

import android.os.SystemClock;
import android.view.MotionEvent;

class GalleryAutoScrollTask
implements Runnable
{
final HomeFragment.AutoScrollTask owner;

GalleryAutoScrollTask(HomeFragment.AutoScrollTask owner)
{
this.owner = owner;
}

@Override
public void run()
{
this.owner.fragment.galleryPosition++;
// With three adverts, position 2 becomes 3, exceeds 2 and wraps to 0; with no adverts it stays 0.
if (this.owner.fragment.galleryPosition > -1 + this.owner.fragment.advItems.size())
this.owner.fragment.galleryPosition = 0;
// A synthetic leftward fling moves the gallery to the next item
MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200.0F, 265.33334F, 0);
MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 89.333336F, 260.00003F, 0);
this.owner.fragment.gallery.onFling(downEvent, upEvent, 0.0F, 0.0F);
}
}
