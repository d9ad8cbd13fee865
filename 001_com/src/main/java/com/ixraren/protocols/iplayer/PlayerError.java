/*
 * Integer error codes of this player layer, apart from the IMediaPlayer MEDIA_ERROR values.
 */
package com.ixraren.protocols.iplayer;

public class PlayerError {

  public static final int DATASOURCE_IO = 125; //setDatasource通用错误类型
  public static final int SURFACE_TIMEOUT = 138;
  public static final int DATASOURCE_URL_NULL = 145;
  public static final int SYSTEM_ERROR = 146;

}
