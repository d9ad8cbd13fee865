/*
 * Requests a page of sports listings and turns the JSON reply into one of two models, chosen by
 * how many items it holds. The constructor fixes paging, order, property and an optional raw query
 * suffix, and createUri joins these into the URL.
 */
package com.ixraren.tvsports.volleyrequest;

import com.google.gson.Gson;
import com.ixraren.tvsports.model.GeneralNewsInterface;
import com.ixraren.tvsports.model.NewsInfo;
import com.ixraren.tvsports.model.NewsInfo_One;
import com.ixraren.tvsports.url.UrlFactory;
import com.ixraren.volley.VolleyHttpFactoryBase;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetGeneralSportsInfoVolley extends VolleyHttpFactoryBase<GeneralNewsInterface> {


  private int pageIndex = 1;
  private int pageCount = 20;
  private String order = "n";
  private String property = null;
  private String params = null;


  public GetGeneralSportsInfoVolley(int pageNum, int pageCount, String params, String orderType, String property) {
    this.pageIndex = pageNum;
    this.pageCount = pageCount;
    this.params = params;
    this.order = orderType;
    this.property = property;
  }

  /**
   * Leaves params null, so createUri appends nothing.
   */
  public GetGeneralSportsInfoVolley(int pageNum, int pageCount, String orderType, String property) {
    this.pageIndex = pageNum;
    this.pageCount = pageCount;
    this.order = orderType;
    this.property = property;
  }

  /**
   * Joins ids with commas, e.g. [3, 7] gives "3,7"; an empty list gives an empty string and null
   * gives null.
   */
  private String buildIdString(ArrayList<Integer> ids) {
    String idString = null;
    if (ids != null) {
      StringBuilder sBuilder = new StringBuilder();
      for (int i = 0; i < ids.size(); i++) {
        sBuilder.append(String.valueOf(ids.get(i)) + ",");
      }
      if (sBuilder.length() > 0) {
        sBuilder.deleteCharAt(sBuilder.lastIndexOf(","));
      }
      idString = sBuilder.toString();
    }
    return idString;
  }

  @Override
  protected String createUri(Object... objects) {

    // Page size goes before page index in this call; the varargs are not read.
    String url = UrlFactory.getSportEpg(pageCount + "", pageIndex + "", order, property) + (params != null ? params : "");

    return url;
  }

  @Override
  protected GeneralNewsInterface analysisContent(JSONObject jsonObject) throws Exception {
    Gson gson= null;

    // a single item is delivered in a different shape than a list
    if(Integer.valueOf(jsonObject.getJSONObject("vlist").optString("count"))==1){
      gson=new Gson();
      return gson.fromJson(jsonObject.toString(), NewsInfo_One.class);
    } else {
      gson=new Gson();
      return gson.fromJson(jsonObject.toString(), NewsInfo.class);
    }
  }

}
