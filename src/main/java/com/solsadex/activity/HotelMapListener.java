/*
 * Map event listener for the hotel map activity: a calls a on its popupOverlay when one is set,
 * while b and c ignore their events.
 */
package com.solsadex.activity;

import com.baidu.mapapi.map.k_2;

import mapdata.MapEvent;

class HotelMapListener
implements k_2
{
final HotelListMapAct activity;

HotelMapListener(HotelListMapAct activity)
{
this.activity = activity;
}

@Override
public void a(MapEvent event)
{
if (this.activity.popupOverlay != null)
this.activity.popupOverlay.a();
}

@Override
public void b(MapEvent event)
{
}

@Override
public void c(MapEvent event)
{
}
}
