/*
 * Map click callback that only logs a verbose tag; the index and the stored activity are not used.
 */
package com.solsadex.activity;

import android.util.Log;

import com.baidu.mapapi.map.x_2;

class HotelMapClickListener
  implements x_2
{
  final HotelListMapAct activity;

  HotelMapClickListener(HotelListMapAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void a(int index)
  {
    Log.v("click", "clickapoapo");
  }
}
