/*
 * Static helpers for a video player that classify collection metadata, build a play URL from a vid
 * and request parameters, estimate network speed, persist watch history and turn detail JSON into
 * a ListVideoBean. Detail responses flow from the listener overload of parseOttDetailXml, which
 * checks the JSON envelope, into the bean overload, which fills a ListVideoBean and its episode
 * list. buildVirtualEpgVideoBean can then reshape that result into the nested EpgVideoBean form.
 * Watch history goes either through the WatchHistroyDataActionImpl singleton using appContext, or
 * through a content provider reached via OTTPlayerManager.appContext, where the record is stored
 * as a serialized blob in the watchrecord column.
 */
package com.ixraren.ottplayer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBeanUpdate;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.data.bean.WatchHistory;
import com.ixraren.ottplayer.data.local.WatchHistroyDataActionImpl;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.protocols.utils.net.ConnectionClassManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtil {

	/**
	 * Shared context for the database helpers, read on every call and never assigned in this
	 * class, so it must be set before any save, query, update or delete through
	 * WatchHistroyDataActionImpl runs.
	 */
	public static Context appContext;
	public enum VideoType {
        FILM,CARTOON,DRAMA_SERIES,SHOW,SPORTS,NEWS,EDU,CHILD,UNKNOWN
    }
	
	/**
	 * Only a non-null list decides this, so an empty list still counts as a collection and callers
	 * that iterate must handle zero items.
	 */
	public static boolean isCollection(ListVideoBean data) {
		boolean flag=false;
		if(data!=null){
			if(data.list!=null)
				flag=true;
		}
		return flag;
	}
	
	/**
	 * Appends each non-empty parameter as key=value& in a fixed order, then drops the final
	 * ampersand; for example, vid 42 with username a and token b yields the prefix, then
	 * 42?username=a&token=b. params must be non-null because containsKey is called on it directly.
	 */
	public static String generateUrlViaVID(String vid,HashMap<String,String>params){
		StringBuffer urlStr=new StringBuffer("pptv:///vid/");
		urlStr.append(vid);
		StringBuffer param=new StringBuffer();
		if(params.containsKey("username")&&!TextUtils.isEmpty(params.get("username"))) {
			param.append("username="+params.get("username")+"&");
		}
		if(params.containsKey("token")&&!TextUtils.isEmpty(params.get("token"))) {
			param.append("token="+params.get("token")+"&");
		}
		if(params.containsKey("userType")&&!TextUtils.isEmpty(params.get("userType"))) {
			param.append("userType="+params.get("userType")+"&");
		}
		if(params.containsKey("type")&&!TextUtils.isEmpty(params.get("type"))) {
			param.append("type="+params.get("type")+"&");
		}
		if(params.containsKey("ppi")&&!TextUtils.isEmpty(params.get("ppi"))) {
			param.append("ppi="+params.get("ppi")+"&");
		}
		if(params.containsKey("userLevel")&&!TextUtils.isEmpty(params.get("userLevel"))) {
			param.append("userLevel="+params.get("userLevel")+"&");
		}
		if(params.containsKey("platform")&&!TextUtils.isEmpty(params.get("platform"))) {
			param.append("platform="+params.get("platform")+"&");
		}
		if(params.containsKey("appvername")&&!TextUtils.isEmpty(params.get("appvername"))) {
			// The map key appvername is written under the shorter query name appver.
			param.append("appver="+params.get("appvername")+"&");
		}
		if(params.containsKey("appid")&&!TextUtils.isEmpty(params.get("appid"))) {
			param.append("appid="+params.get("appid")+"&");
		}
		//处理b2b_cid信息
		if(params.containsKey("b2b_cid")&&!TextUtils.isEmpty(params.get("b2b_cid"))) {
			param.append("b2b_cid="+params.get("b2b_cid")+"&");
		}
		// Only the trailing separator is removed, and if no key qualified the query part is left
		// off, so the bare vid URL is returned.
		if(param.length()>0&&param.toString().endsWith("&")){
			param.deleteCharAt(param.lastIndexOf("&"));
		}
		if(param.length()>0){
			urlStr.append("?").append(param.toString());
		}
		return urlStr.toString();
	}
	
	/**
	 * Matches the type string exactly against a fixed set of codes; null data, an empty type or
	 * any unlisted code such as 7 gives UNKNOWN.
	 */
	public static VideoType getVideoType(ListVideoBean data){
	    VideoType vt=VideoType.UNKNOWN;
        if(data!=null&&!TextUtils.isEmpty(data.type)){
            if(data.type.equals("1")){ //电影
                vt=VideoType.FILM; 
            }else if(data.type.equals("2")){
                vt=VideoType.DRAMA_SERIES;
            }else if(data.type.equals("3")){
                vt=VideoType.CARTOON;
            }else if(data.type.equals("4")){ //综艺
                vt=VideoType.SHOW;
            }else if(data.type.equals("5")){
                vt=VideoType.SPORTS;
            }else if(data.type.equals("6")){
                vt=VideoType.NEWS;
            }else if(data.type.equals("75346")){
                vt=VideoType.EDU;
            }else if(data.type.equals("210784")){
                vt=VideoType.CHILD;
            }
        }
        return vt;
	}

	/**
	 * 该方法只能读取全板块数据，不能读取单应用，不再使用该方法
	 */
	@Deprecated
	public static int getNetSpeedBytes() {
		// Sums, over each rmnet, eth or wlan line of /proc/net/dev, the first token after the
		// colon that parses as an int, so a line wlan0: 1500 10 adds 1500. Splitting on single
		// spaces leaves empty tokens between runs of spaces, and these fail to parse and are
		// skipped. Either read failure turns the whole result into -1.
		int netSpeed = 0;
		try {
			FileReader fr = new FileReader("/proc/net/dev");
			BufferedReader bference = new BufferedReader(fr, 500);
			String tempRead = null;
			try {
				while (true) {
					tempRead = bference.readLine();
					if (tempRead != null) {
						tempRead = tempRead.trim();

						if (tempRead.startsWith("rmnet")
								|| tempRead.startsWith("eth") || tempRead.startsWith("wlan")) {
							String[] info = tempRead.split(":")[1].split(" ");
							// 累加每个网卡行中第一个可解析的数值
							for (int j = 0; j < info.length; j++) {
								int k = 0;
								boolean forException = false;
								try {
									k = Integer.parseInt(info[j]);
								} catch (Exception e) {
									forException = true;
								}
								if (!forException) {
									netSpeed += k;
									break;
								}
							}
						}
						tempRead = null;
					} else {
						break;
					}
				}
				bference.close();
				bference = null;
			} catch (IOException e) {
				netSpeed = -1;// 读取缓冲区失败
			}
		} catch (IOException e) {
			netSpeed = -1;// /proc/net/dev文件不可读
		}
		return netSpeed;
	}
	
	/**
	 * 获取网速， 单位KB/s
	 */
	public static int getNetSpeedByte() {
		// Divides the kilobit rate by 8 using integer division, so 100 kbit/s gives 12 KB/s; -1
		// signals that no manager instance was returned.
		return ConnectionClassManager.getInstance() != null ? ConnectionClassManager.getInstance().getDownloadKBitsPerSecond() /8 : -1;
	}
	
	/**
	 * 写入数据库
	 */
	public static void saveWatchHistroyDB(WatchHistory wh) {
		WatchHistroyDataActionImpl.getInstance(appContext).saveHistory(wh);
	}
	
	/**
	 * 去数据库里查询观看历史
	 */
	public static WatchHistory queryWatchHistoryFromDB(String id) {
		return WatchHistroyDataActionImpl.getInstance(appContext).queryHistory(id);
	}
	
	/**
	 * 从content provider 中查询观看历史
	 */
	public static WatchHistory quaryWatchHistoryViaCP(String id){
		// The id goes into both the URI path and the epgid=? selection, and only the first row's
		// watchrecord blob is deserialized. A null cursor or zero rows leaves the result null.
		WatchHistory wh=null;
		Uri uri=Uri.parse("content://com.ixraren.ottplayer.data.watchrechrod.cp/watch_history/"+id);
		String[] args=new String[]{id};
		Cursor cursor = OTTPlayerManager.appContext.getContentResolver().query(uri, null,"epgid=?",args,null);
		if(cursor!=null&&cursor.getCount()>0){
			while(cursor.moveToNext()){
				byte[]modelBytes=cursor.getBlob(cursor.getColumnIndex("watchrecord"));
				wh=(WatchHistory) Byte_File_Obj.getObjectFromBytes(modelBytes);
				LogUtils.i("DB--","quary epgid from CP with id:"+id+"with result subepgid"+wh.getSubId());
				break;
			}
		}
		if(cursor!=null){
			// The cursor is closed on both the found and the empty path once reading is done.
			cursor.close();
		}
		return wh;
	}
	
	/**
	 * 通过content provider 实现观看历史的更新
	 */
	public static void updateWatchTimeHistroyViaCP(WatchHistory wh){
		Uri uri=Uri.parse("content://com.ixraren.ottplayer.data.watchrechrod.cp/watch_history/"+wh.getEpgId());
		// The modify date is stamped before serializing so the stored blob carries it; if
		// serialization throws, cv has no watchrecord and the update is still issued.
		wh.setModifyDate(DateUtil.getString(new Date()));
		ContentValues cv = new ContentValues();
		try {
			cv.put("watchrecord", Byte_File_Obj.getBytesFromObject(wh));
		} catch (IOException e) {
			e.printStackTrace();
		}
		String[] args=new String[]{ "" +wh.getEpgId()};
		int result=OTTPlayerManager.appContext.getContentResolver().update(uri, cv, "epgid=?", args);
		LogUtils.v("DB--","---update watchTimeHistory with cp with result count: "+result+"--id:"+wh.getEpgId()+"-------subvid="+wh.getSubId()+"---currenttime:"+wh.getWatchTime());
	}

	public static void saveWatchHistroyViaCP(WatchHistory wh){
		Uri uri=Uri.parse("content://com.ixraren.ottplayer.data.watchrechrod.cp/watch_history/"+wh.getEpgId());
		ContentValues cv = new ContentValues();
		// Unlike the update path, epgid is stored as its own column so the row can later be
		// matched by the epgid=? selection, and the modify date is not restamped here.
		cv.put("epgid", wh.getEpgId());
		try {
			cv.put("watchrecord",Byte_File_Obj.getBytesFromObject(wh));
		} catch (IOException e) {
			e.printStackTrace();
		}
		OTTPlayerManager.appContext.getContentResolver().insert(uri, cv);
		LogUtils.v("DB--","---insert watchTimeHistory with cp with result urI: "+uri.toString());
	}
	
	/**
	 * 更新database
	 */
	public static boolean updateWatchTimeHistroyDB(WatchHistory wh) {
		// A null history returns false without touching the database; otherwise the data layer's
		// result is passed through.
		boolean flag=false;
		if(wh==null) {
			LogUtils.d("DB--","watch 1 with his!"+(wh==null?"null":"not null"));
		}
		else{
			LogUtils.v("DB--","---update watchTimeHistory id="+wh.getEpgId()+"-------subvid="+wh.getSubId()+"---currenttime:"+wh.getWatchTime());
			flag=WatchHistroyDataActionImpl.getInstance(appContext).updateHistory(wh);
		}
		return flag;
	}
	
	/**
	 * 删除历史
	 */
	private static void deleteWatchTimeHistroyDB(String id){
		WatchHistroyDataActionImpl.getInstance(appContext).deleteHistory(id);
	}
	
	/**
	 * 通过子视频epgid获取子集视频详情
	 * @param childId 子视频epgid
	 * @param lvbean 集合视频
	 */
	public static SimpleVideoBean queryChildVideoViaChildId(String childId,ListVideoBean lvbean){
		// Linear search returning the first entry whose epgid equals childId, or null when the
		// bean or list is absent or nothing matches; childId must be non-null because equals is
		// called on it.
		SimpleVideoBean chidBean=null;
		if(lvbean!=null&&lvbean.list!=null){
			int size=lvbean.list.size();
			for(int i=0;i<size;i++){
				if(childId.equals(lvbean.list.get(i).epgid)){
					chidBean=lvbean.list.get(i);
					break;
				}
			}
		}
		return chidBean;
	}
	
	/**
	 * 构建播放历史
	 * @param id  
	 * 集合视频时为子集的vid，单集视频时为视频id
	 */
	public static WatchHistory buildWatchHistroy(ListVideoBean vbean,String id,int currentTime,int duration){
		// A collection record keys on the collection id, uses the parsed child id as edition, and
		// flags an update when currentCount is below totalCount, so 10 of 24 gives true. A single
		// video keys on the parsed id with sub id 0 and flag false. Both dates share one
		// timestamp, a non-numeric id makes parseLong throw, and a null vbean returns null.
		WatchHistory wh=null;
		if(vbean!=null){
			if(isCollection(vbean)){
				LogUtils.i("DB--","build collect save watch record");
				String dateStr=DateUtil.getString(new Date());
				wh=new WatchHistory(vbean.id, //collect id
						Long.parseLong(id), //edition id
						vbean.title, //title
						vbean.description, //desc
						currentTime, //playtime
						duration, //duration
						dateStr,//createDate
						dateStr,//updatedate
						vbean.currentCount<vbean.totalCount?true:false//collection update
						);
			}else {
				LogUtils.i("DB--","build video save watch record");
				String dateStr=DateUtil.getString(new Date());
				wh=new WatchHistory(Long.parseLong(id), //id
						0, //sub id  can be null
						vbean.title, //title
						vbean.description, //desc
						currentTime, //playtime
						duration, //duration
						dateStr,//createDate
						dateStr,//updatedate
						false//collection update
						);
				
			}
			if(wh!=null){
				LogUtils.i("DB--","build video save watch record success,going to insert to db");
			}
		}
		return wh;
	}
	

	
	/**
	 * 
	 * @param vid 当前播放的vid
	 * @param vbean 视频信息封装类VideoBean
	 */
	public static LoadingVideoInfo generateLoadingVideoInfo(String vid,VideoBean vbean){
		// The bean and vid are always set; subTitle stays unset unless the bean holds a
		// collection.
		LoadingVideoInfo lvi=new LoadingVideoInfo();
		lvi.vBean=vbean;
		lvi.currentVid=vid;
		//集合视频时按当前子集设置subTitle，单集视频不设置
		if(lvi.vBean==null||lvi.vBean.getEpgVideoBean()==null||!isCollection(lvi.vBean.getEpgVideoBean())){
			LogUtils.d("PLAYER--","[VideoUtil][generateLoadingVideoInfo][log>>singleVideo,won't set subTitle]");
			return lvi;
		}
		LogUtils.d("PLAYER--","[VideoUtil][generateLoadingVideoInfo][log>>collection]");
		SimpleVideoBean cbean=null;
		List<SimpleVideoBean>eaList=vbean.getEpgVideoBean().list;
		// Each entry's epgid is compared with the playing vid, so entries must have non-null
		// epgids.
		for(SimpleVideoBean ebean:eaList){
			if(ebean.epgid.equals(vid)){
				cbean=ebean;
				break;
			}	
		}
		if(cbean!=null&&cbean.title!=null){
			// A title of one to six digits becomes an episode label, so 12 gives two spaces, then
			// 第12集. Sports keeps the raw title. Other types remove the collection title from the
			// child title, so parent Show and child Show Finale leave Finale after the two-space
			// prefix.
			if(cbean.title.matches("^\\d{1,6}$")){
				lvi.subTitle="  "+"第"+cbean.title+"集";
			}else{
				if(getVideoType(vbean.getEpgVideoBean())==VideoType.SPORTS){
					lvi.subTitle=cbean.title;
				}else{
					lvi.subTitle="  "+cbean.title.replace(vbean.getEpgVideoBean().title, "");
				}
			}
		}else{
			LogUtils.d("PLAYER--","[VideoUtil][generateLoadingVideoInfo][error:tcbean==null||cbean.get_attributes()==null||cbean.get_attributes().getTitle()!=null,won't set subtitle!!! ]");
		}
		return lvi;
	}

	/**
	 * 解析OTT详情，转换为该项目内统一数据结构
	 */
	public static ListVideoBean parseOttDetailXml(String result, EpgVideoBeanUpdate data) {
		//这里通过字符串是否数字来区分
		Pattern pattern = Pattern.compile("[0-9]*");
		ListVideoBean videoBean = null;
		// When no parsed bean is passed in, the raw JSON is read with Gson; a null result or
		// missing data object returns null.
		if (data == null) {
			Type type = new TypeToken<EpgVideoBeanUpdate>(){}.getType();
			Gson gson = new Gson();
			data = gson.fromJson(result, type);
		}
		//设置数据相关

		if (data != null && data.getData() != null) {
			LogUtils.d("VideoUtil", "[VideoUtil][parseOttDetailXml]data resolve success:" + data);
			LogUtils.d("VideoUtil",
					"[VideoUtil][parseOttDetailXml]callback success:" + data);
			videoBean = new ListVideoBean();
			if (data.getData() != null && !TextUtils.isEmpty(data.getData().getThird_id())) {
				// third_id is parsed as an int, so non-numeric text throws NumberFormatException,
				// which the listener overload catches.
				videoBean.id = Integer.parseInt(data.getData().getThird_id());
			}
			videoBean.title = data.getData().getTitle();
			// Source vt codes 0, 2 and 3 are remapped to 3, 21 and 22; any other code leaves
			// videoBean.vt unassigned.
			int vt = Integer.valueOf(data.getData().getVt());
			if (vt == 0) {
				videoBean.vt = 3;
			}
			if (vt == 2) {
				videoBean.vt = 21;
			}
			if (vt == 3) {
				videoBean.vt = 22;
			}
			videoBean.type = data.getData().getProgram_type();
			videoBean.typename = data.getData().getTags();

			videoBean.setctionid = data.getData().sectionId;

			videoBean.description = data.getData().getContent();

			// Episode count and vs_value go through Integer.valueOf, so non-numeric text throws
			// NumberFormatException here as well.
			videoBean.totalCount = Integer.valueOf(data.getData().getEpisode_number()); 		//总集数
			if (data.getData().getVs_value() != null)
				videoBean.vsValue = Integer.valueOf(data.getData().getVs_value());      //当前正在播放视频值
			// Only an all-digit vs_title is parsed into currentCount; any other value leaves the
			// field unassigned.
			if (!TextUtils.isEmpty(data.getData().getVs_title()) && pattern.matcher(data.getData().getVs_title()).matches()) 
				videoBean.currentCount = Integer.valueOf(data.getData().getVs_title());		//当前正在播放视频集数		

			//如果是多集连接
			if (data.getData().getList_series().size() > 0) {
				// Each series entry becomes a SimpleVideoBean in the same order. For vt 3 the
				// series title is used; otherwise a one-to-six-digit ep_title wins, so ep_title 5
				// gives title 5, while ep_title Finale falls back to the series title.
				videoBean.list = new ArrayList<SimpleVideoBean>();
				int len = data.getData().getList_series().size();
				for (int i = 0; i < len; i++){
					SimpleVideoBean video = new SimpleVideoBean();
					EpgVideoBeanUpdate.DataBean.SeriesBean list_info = data.getData()
							.getList_series().get(i);
					video.epgid = list_info.getThird_id();
					String epTitle = list_info.getEp_title();
					if(vt==3){
						video.title = list_info.getTitle();
					}else{
						if(!TextUtils.isEmpty(epTitle)&&epTitle.matches("^\\d{1,6}$")){
							video.title = list_info.getEp_title();  
						}else{
							video.title = list_info.getTitle(); 
						}
					}
					video.coverUrl = list_info.getImg_v_url();
					video.createTime = list_info.getDate();
					// date always holds ep_title, whichever title was chosen above.
					video.date = list_info.getEp_title();         //集数
					video.img_payment_cornermark_url = list_info.getImg_payment_cornermark_url();	//付费图标角标
					videoBean.list.add(video);
				}
			}
		}
		return videoBean;
	}

	public static void parseOttDetailXml(String result,
										 RemoteDataReaderListener listener) {
		// Checks the envelope first, then parses the typed bean and reports exactly one outcome to
		// the listener when it is non-null: success with the ListVideoBean, or a failure code with
		// the raw text.
		EpgVideoBeanUpdate data = null;
		Type type = new TypeToken<EpgVideoBeanUpdate>(){}.getType();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A key literally named false triggers queryFailed with code 200 and the msg value.
			if (null != jsonObject && jsonObject.has("false")) {
				//请求失败回调监听
				if (listener != null) {
					listener.queryFailed(200,
							jsonObject.optString("msg"), result);
				}
				return;
			}
			//返回成功标识
			jsonObject.getBoolean("success");
			jsonObject.get("code").toString();
			jsonObject.get("msg").toString();

		} catch (JSONException e) {
			//创建JSON对象出错回调监听
			if (listener != null) {
				listener.queryFailed(24,
						"创建JSON对象出错", result);
			}
			e.printStackTrace();
			return;
		}

		Gson gson = new Gson();
		// The same text is parsed again into the typed bean and passed to the bean overload, so
		// that overload skips its own Gson step.
		data = gson.fromJson(result, type);
		LogUtils.d("VideoUtil", "[VideoUtil][parseOttDetailXml]data resolve success:" + data);
		ListVideoBean videoBean = null;
		try {
			// Only NumberFormatException from numeric fields is caught; it leaves videoBean null,
			// which is reported as code 200 below.
			videoBean = parseOttDetailXml(result, data);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (videoBean == null) {
			//请求失败回调监听
			if (listener != null) {
				listener.queryFailed(200,
						"服务器返回数据非法", result);
			}
			return;
		}

		LogUtils.d("VideoUtil",
				"[VideoUtil][parseOttDetailXml]callback success:" + data);
		if (listener != null) {
			listener.querySucceed(videoBean, result);
		}
	}

	/**
	 * 格式化视频详情页类   [兼容以前的数据结构]
	 */
	public static EpgVideoBean buildVirtualEpgVideoBean(ListVideoBean svideo) {
		// Wraps the collection in the nested EpgVideoBean form: title and id go on the V bean, and
		// each child becomes a Playlink2Bean whose attributes carry title, epgid and cover URL in
		// list order. svideo.list must be non-null, which isCollection reports.
		EpgVideoBean epgVideoBean = new EpgVideoBean();
		EpgVideoBean.VBean vbean = new EpgVideoBean.VBean();
		vbean.setTitle(svideo.title);
		vbean.setVid(svideo.id + "");
		EpgVideoBean.VBean.VideoListBean video_list = new EpgVideoBean.VBean.VideoListBean();
		// The entry is marked as a list with an empty single playlink2, and the episodes are
		// placed in listPlaylink2 instead.
		video_list.setplaylink2islist(true);
		video_list.setPlaylink2("");
		List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> listPlaylink2 = new ArrayList<>();
		int len = svideo.list.size();
		for (int i = 0; i < len; i++) {
			EpgVideoBean.VBean.VideoListBean.Playlink2Bean playlink2Bean = new EpgVideoBean.VBean.VideoListBean.Playlink2Bean();
			EpgVideoBean.VBean.VideoListBean.Playlink2Bean.AttributesBean attributesBean = new EpgVideoBean.VBean.VideoListBean.Playlink2Bean.AttributesBean();
			attributesBean.setTitle(svideo.list.get(i).title);
			attributesBean.setId(svideo.list.get(i).epgid);
			attributesBean.setImgurl(svideo.list.get(i).coverUrl);
			playlink2Bean.set_attributes(attributesBean);
			listPlaylink2.add(playlink2Bean);
		}
		video_list.setListPlaylink2(listPlaylink2);
		vbean.setVideo_list(video_list);
		epgVideoBean.setV(vbean);
		return epgVideoBean;
	}
}
