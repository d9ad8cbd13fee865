/*
 * Response model for recommended videos: a return code and message, an item count, and a data
 * block that holds the item list; toString prints all of these for logs.
 */
package com.ixraren.tvsports.detail;

import java.util.List;

public class RecommendVideos {

  public String retMsg;

  public int retCode;

  public int itemsSize;

  @Override
  public String toString() {
    return "RecommendVideos{" +
        "errorCode=" + retCode +
        ", errorMessage='" + retMsg + '\'' +
        ", itemsSize=" + itemsSize +
        ", data=" + data +
        '}';
  }

  public Data data;

  public static String PIC_SERVER = "http://pics.example/";

  public class Data {
    public List<ItemsBean> list;
  }

  public static class ItemsBean {

    private String title;
    String pay;

    String slotUrl;

    String icon;

    private String channelId;

    /**
     * The getters expose fields under other names: the picture is slotUrl, the pay flag is pay and
     * the video id is channelId.
     */
    public String getVideoPic() {
      return slotUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getIsPay() {
      return pay;
    }

    public String getIcon() {
      return icon;
    }

    public String getVideoId() {
      return channelId;
    }
  }

}
