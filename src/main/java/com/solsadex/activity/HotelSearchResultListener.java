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

/**
 * Map search callback for the hotel map screen. Each route result replaces every overlay on the
 * map with one new overlay.
 */
class HotelSearchResultListener implements n_2
{
  final HotelListMapAct activity;

  HotelSearchResultListener(HotelListMapAct paramHotelListMapAct)
  {
    this.activity = paramHotelListMapAct;
  }

  /**
   * Any code other than 0, or a null result, shows a short "Sorry, no result found" toast. Only
   * entry 0 of plan 0 is drawn and stored.
   */
  @Override
  public void a(d_2 paramResult, int paramInt)
  {
    // error code 4 is ignored without a message
    if (paramInt == 4)
      return;
    if ((paramInt != 0) || (paramResult == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 0).show();
      return;
    }
    // This kind is marked by searchType 0 and currentIndex -1. The other route callbacks use 1/0
    // and 2/-1.
    this.activity.searchType = 0;
    this.activity.routeOverlay = new z_2(this.activity, this.activity.mapView);
    this.activity.routeOverlay.a(paramResult.b(0).a(0));
    // Clearing before the add keeps only this overlay on the map. w() runs after the list change.
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeOverlay);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeOverlay.c(), this.activity.routeOverlay.d());
    this.activity.mapView.u().a(paramResult.b().b);
    this.activity.searchResult = paramResult.b(0).a(0);
    this.activity.currentIndex = -1;
  }

  /**
   * Same flow as above, except that searchResult is left unchanged and currentIndex starts at 0.
   */
  @Override
  public void a(t_2 paramResult, int paramInt)
  {
    if (paramInt == 4)
      return;
    if ((paramInt != 0) || (paramResult == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 0).show();
      return;
    }
    this.activity.searchType = 1;
    this.activity.routeResult = new ae_2(this.activity, this.activity.mapView);
    this.activity.routeResult.a(paramResult.b(0));
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeResult);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeResult.c(), this.activity.routeResult.d());
    this.activity.mapView.u().a(paramResult.b().b);
    this.activity.currentIndex = 0;
  }

  /**
   * Same flow as the first route callback, with searchType 2.
   */
  @Override
  public void a(u_2 paramResult, int paramInt)
  {
    if (paramInt == 4)
      return;
    if ((paramInt != 0) || (paramResult == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 0).show();
      return;
    }
    this.activity.searchType = 2;
    this.activity.routeOverlay = new z_2(this.activity, this.activity.mapView);
    this.activity.routeOverlay.a(paramResult.b(0).a(0));
    this.activity.mapView.x().clear();
    this.activity.mapView.x().add(this.activity.routeOverlay);
    this.activity.mapView.w();
    this.activity.mapView.u().e(this.activity.routeOverlay.c(), this.activity.routeOverlay.d());
    this.activity.mapView.u().a(paramResult.b().b);
    this.activity.searchResult = paramResult.b(0).a(0);
    this.activity.currentIndex = -1;
  }

  @Override
  public void a(a_2 paramResult, int paramInt)
  {
  }

  /**
   * Code 4 is not skipped here, and the failure toast stays longer than in the route callbacks.
   */
  @Override
  public void a(i_2 paramPoiResult, int paramInt1, int paramInt2)
  {
    if ((paramInt2 != 0) || (paramPoiResult == null))
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 1).show();
      return;
    }
    AppUtils.printDebug("onGetPoiResult res.getCurrentNumPois()", new StringBuilder(String.valueOf(paramPoiResult.c())).toString());
    if (paramPoiResult.c() > 0)
    {
      PoiOverlay localPoiOverlay = new PoiOverlay(this.activity, this.activity.mapView, this.activity.searchManager);
      localPoiOverlay.a(paramPoiResult.a());
      this.activity.mapView.x().clear();
      this.activity.mapView.x().add(localPoiOverlay);
      this.activity.mapView.w();
      // find the first result that has a location
      Iterator localIterator = paramPoiResult.a().iterator();
      h_2 localPoiInfo;
      do
      {
        if (!localIterator.hasNext())
          return;
        localPoiInfo = (h_2)localIterator.next();
      }
      while (localPoiInfo.h == null);
      // If no entry has h set, the overlay is still shown but the map is not moved.
      this.activity.mapView.u().a(localPoiInfo.h);
      AppUtils.printDebug("onGetPoiResul lat", new StringBuilder(String.valueOf(localPoiInfo.h.a())).toString());
      AppUtils.printDebug("onGetPoiResul lon", new StringBuilder(String.valueOf(localPoiInfo.h.b())).toString());
      return;
    }
    // With c() at zero and g() positive, every b(j).a goes into one long toast. For example,
    // entries A and B give "在A,B,找到结果", trailing comma included.
    if (paramPoiResult.g() > 0)
    {
      String str1 = "在";
      for (int j = 0; j < paramPoiResult.g(); j++)
      {
        str1 = str1 + paramPoiResult.b(j).a + ",";
      }
      String str2 = str1 + "找到结果";
      Toast.makeText(this.activity, str2, 1).show();
    }
  }

  @Override
  public void a(b_2 paramResult, int paramInt)
  {
    AppUtils.printDebug("onGetBusDetailResult", "onGetBusDetailResult");
  }

  @Override
  public void a(r_2 paramResult, int paramInt)
  {
    AppUtils.printDebug("onGetSuggestionResult", "onGetSuggestionResult");
  }

  @Override
  public void a(int paramInt1, int paramInt2)
  {
    AppUtils.printDebug("onGetPoiDetailSearchResult", "onGetPoiDetailSearchResult");
  }

  @Override
  public void a(o_2 paramResult, int paramInt1, int paramInt2)
  {
    AppUtils.printDebug("onGetShareUrlResult", "onGetShareUrlResult");
  }
}
