/*
 * Search callbacks for the hotel map. Three route-style results share one path: return silently on
 * error 4, toast on any other error or a null result, else set activity.searchType to 0, 1 or 2,
 * replace everything in mapView.x() with one new overlay built from the first entry, and reset
 * currentIndex. The POI callback draws a PoiOverlay or lists places in a toast, and the remaining
 * callbacks only log or do nothing.
 */
package com.solsadex.activity;

import android.widget.Toast;

import com.baidu.mapapi.map.ae_2;
import com.baidu.mapapi.map.z_2;
import com.baidu.mapapi.search.a_2;
import com.baidu.mapapi.search.b_2;
import com.baidu.mapapi.search.d_2;
import com.baidu.mapapi.search.h_2;
import com.baidu.mapapi.search.i_2;
import com.baidu.mapapi.search.n_2;
import com.baidu.mapapi.search.o_2;
import com.baidu.mapapi.search.r_2;
import com.baidu.mapapi.search.t_2;
import com.baidu.mapapi.search.u_2;
import com.solsadex.constant.AppUtils;
import com.baidu.mapapi.map.PoiOverlay;

import java.util.Iterator;

class HotelSearchResultListener implements n_2
{
  final HotelListMapAct activity;

  HotelSearchResultListener(HotelListMapAct activity)
  {
    this.activity = activity;
  }

  @Override
  public void a(d_2 result, int error)
  {
    // error code 4 is ignored without a message
    if (error == 4)
      return;
    if ((error != 0) || (result == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    // searchType records which fields are current: 0 and 2 fill routeOverlay and searchResult,
    // while 1 fills routeResult instead.
    this.activity.searchType = 0;
    this.activity.routeOverlay = new z_2(this.activity, this.activity.mapView);
    this.activity.routeOverlay.a(result.b(0).a(0));
    // Clearing before adding leaves the new overlay as the only entry in mapView.x().
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeOverlay);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeOverlay.c(), this.activity.routeOverlay.d());
    this.activity.mapView.u().a(result.b().b);
    this.activity.searchResult = result.b(0).a(0);
    // currentIndex starts at -1 here but at 0 for the t_2 result below.
    this.activity.currentIndex = -1;
  }

  @Override
  public void a(t_2 result, int error)
  {
    if (error == 4)
      return;
    if ((error != 0) || (result == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.searchType = 1;
    this.activity.routeResult = new ae_2(this.activity, this.activity.mapView);
    this.activity.routeResult.a(result.b(0));
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeResult);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeResult.c(), this.activity.routeResult.d());
    this.activity.mapView.u().a(result.b().b);
    this.activity.currentIndex = 0;
  }

  @Override
  public void a(u_2 result, int error)
  {
    if (error == 4)
      return;
    if ((error != 0) || (result == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.searchType = 2;
    this.activity.routeOverlay = new z_2(this.activity, this.activity.mapView);
    this.activity.routeOverlay.a(result.b(0).a(0));
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeOverlay);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeOverlay.c(), this.activity.routeOverlay.d());
    this.activity.mapView.u().a(result.b().b);
    this.activity.searchResult = result.b(0).a(0);
    this.activity.currentIndex = -1;
  }

  @Override
  public void a(a_2 result, int error)
  {
  }

  @Override
  public void a(i_2 poiResult, int type, int error)
  {
    // Unlike the route callbacks, error 4 is not skipped here and gets the long toast.
    if ((error != 0) || (poiResult == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
      return;
    }
    AppUtils.printDebug("onGetPoiResult res.getCurrentNumPois()", String.valueOf(poiResult.c()));
    // A positive c() builds the overlay from a(); otherwise a positive g() lists names in a toast,
    // and with both zero the method ends silently.
    if (poiResult.c() > 0)
    {
      PoiOverlay overlay = new PoiOverlay(this.activity, this.activity.mapView, this.activity.searchManager);
      overlay.a(poiResult.a());
      this.activity.mapView.x().clear();
      this.activity.mapView.x().add(overlay);
      this.activity.mapView.w();
      // find the first result that has a location
      Iterator iterator = poiResult.a().iterator();
      // The loop stops at the first entry whose h is non-null and passes that h to u().a; if no
      // entry has one, the method returns after drawing the overlay without that call.
      h_2 poiInfo;
      do
      {
        if (!iterator.hasNext())
          return;
        poiInfo = (h_2)iterator.next();
      }
      while (poiInfo.h == null);
      this.activity.mapView.u().a(poiInfo.h);
      AppUtils.printDebug("onGetPoiResul lat", String.valueOf(poiInfo.h.a()));
      AppUtils.printDebug("onGetPoiResul lon", String.valueOf(poiInfo.h.b()));
      return;
    }
    if (poiResult.g() > 0)
    {
      // Example: g() of 2 with b(0).a "X" and b(1).a "Y" builds "在X,Y," and the toast reads
      // "在X,Y,找到结果", trailing comma included.
      String message = "在";
      for (int j = 0; j < poiResult.g(); j++)
      {
        message = message + poiResult.b(j).a + ",";
      }
      Toast.makeText(this.activity, message + "找到结果", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void a(b_2 result, int error)
  {
    AppUtils.printDebug("onGetBusDetailResult", "onGetBusDetailResult");
  }

  @Override
  public void a(r_2 result, int error)
  {
    AppUtils.printDebug("onGetSuggestionResult", "onGetSuggestionResult");
  }

  @Override
  public void a(int type, int error)
  {
    AppUtils.printDebug("onGetPoiDetailSearchResult", "onGetPoiDetailSearchResult");
  }

  @Override
  public void a(o_2 result, int type, int error)
  {
    AppUtils.printDebug("onGetShareUrlResult", "onGetShareUrlResult");
  }
}
