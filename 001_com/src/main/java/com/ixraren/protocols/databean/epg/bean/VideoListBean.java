/*
 * Nested holders for one page of a video list answer: VideoListBean wraps a VideoList, which
 * carries paging counts, a request block VideoReq with its Attributes, and the list v of
 * SingleVideoBean entries. Every value, counts and durations included, is kept as a String and
 * each accessor passes it through unchanged, so callers do any parsing and see null for anything
 * never set. All nested types are non-static inner classes, so each instance is tied to an
 * instance of its enclosing class.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.util.List;

public class VideoListBean {
	
	/**
	 * Null until setVlist is called; getVlist does not create one.
	 */
	private VideoList vlist;
	
	public VideoList getVlist() {
		return vlist;
	}

	public void setVlist(VideoList vlist) {
		this.vlist = vlist;
	}
	
	/**
	 * Non-static inner class: code outside needs an existing VideoListBean to build one, as in
	 * bean.new VideoList().
	 */
	public class VideoList{
		/**
		 * Paging values are strings; page_count, page, count and countInPage are not checked
		 * against each other or against the size of v.
		 */
		private String page_count;
		private String page;
		private String count;
		private String countInPage;
		private VideoReq request;  //不是list
		private List<SingleVideoBean> v;  //是list
		
		/**
		 * One entry of v, needing an enclosing VideoList instance to be created; all its fields
		 * are private strings reached only through the accessors below.
		 */
		public class SingleVideoBean{
			private String vid;
			private String title;
			private String vt;
			private String area;
			private String cataId;
			private  String pay;
			private  String note;
			private  String catalog;
			
			  private  String upHotAbsolute;
			
			private  String upHot;
			private String virtualStatus;
			
			private String playlink;
			/**
			 * duration and durationSecond are separate strings; neither is derived from the other,
			 * and no unit conversion happens here.
			 */
			private String duration;
			private String imgurl;
			private String flag;
			private String durationSecond; //视频时长
			private String price;
			private String onlinetime;
			private String subTitle;
			
			private String onlinepeople;
			
			/**
			 * total_state's accessors come before its field, which Java allows.
			 */
			public String getTotal_state() {
				return total_state;
			}
			public void setTotal_state(String total_state) {
				this.total_state = total_state;
			}
			private String total_state;
			
			  private  String state;
			
			private String bitrate;
			private String sloturl;
			private String year ;
			private String hot;
			private String pv;
			private String tags;
			private String contype;
			private  String pv30;
			  private  String pv1;
			private String vip;
			  private String director;
			 private String act;
			 private String recType;
			 private String mark;//标志
			 
			private String resolution;
			private String ftAll;
			private String vr;
			  private  String type;
			  private  String status;
			  private  String pv7;
			private String vsValue;
			private String vsTitle;
			  
			/**
			 * Each accessor pair below just reads or replaces one field; none trims, parses or
			 * validates, so an empty string and null stay distinct.
			 */
			public String getPv() {
				return pv;
			}
			public void setPv(String pv) {
				this.pv = pv;
			}
			public String getPv7() {
				return pv7;
			}
			public void setPv7(String pv7) {
				this.pv7 = pv7;
			}
			public String getPv30() {
				return pv30;
			}
			public void setPv30(String pv30) {
				this.pv30 = pv30;
			}
			public String getOnlinetime() {
				return onlinetime;
			}
			public void setOnlinetime(String onlinetime) {
				this.onlinetime = onlinetime;
			}
			public String getOnlinepeople() {
				return onlinepeople;
			}
			public void setOnlinepeople(String onlinepeople) {
				this.onlinepeople = onlinepeople;
			}

			/**
			 * vt is a string here, unlike the int vt of SimpleVideoBean; any conversion happens
			 * outside this class.
			 */
			public String getVt() {
				return vt;
			}
			public void setVt(String vt) {
				this.vt = vt;
			}
			public String getVr() {
				return vr;
			}
			public void setVr(String vr) {
				this.vr = vr;
			}
			public String getResolution() {
				return resolution;
			}
			public void setResolution(String resolution) {
				this.resolution = resolution;
			}
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public String getUpHotAbsolute() {
				return upHotAbsolute;
			}
			public void setUpHotAbsolute(String upHotAbsolute) {
				this.upHotAbsolute = upHotAbsolute;
			}
			public String getSubTitle() {
				return subTitle;
			}
			public void setSubTitle(String subTitle) {
				this.subTitle = subTitle;
			}
			public String getVip() {
				return vip;
			}
			public void setVip(String vip) {
				this.vip = vip;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getArea() {
				return area;
			}
			public void setArea(String area) {
				this.area = area;
			}
			public String getPay() {
				return pay;
			}
			public void setPay(String pay) {
				this.pay = pay;
			}

			public String getContype() {
				return contype;
			}
			public void setContype(String contype) {
				this.contype = contype;
			}
			public String getYear() {
				return year;
			}
			public void setYear(String year) {
				this.year = year;
			}
			/**
			 * vid is returned exactly as set; nothing here keeps it unique within v.
			 */
			public String getVid() {
				return vid;
			}
			public void setVid(String vid) {
				this.vid = vid;
			}
			public String getUpHot() {
				return upHot;
			}
			public void setUpHot(String upHot) {
				this.upHot = upHot;
			}
			public String getNote() {
				return note;
			}
			public void setNote(String note) {
				this.note = note;
			}
			public String getFtAll() {
				return ftAll;
			}
			public void setFtAll(String ftAll) {
				this.ftAll = ftAll;
			}
			public String getImgurl() {
				return imgurl;
			}
			public void setImgurl(String imgurl) {
				this.imgurl = imgurl;
			}

			public String getTags() {
				return tags;
			}
			public void setTags(String tags) {
				this.tags = tags;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			
			/**
			 * pv, pv1, pv7 and pv30 are four independent strings; none is computed from another.
			 */
			public String getPv1() {
				return pv1;
			}
			public void setPv1(String pv1) {
				this.pv1 = pv1;
			}
			
			public String getVirtualStatus() {
				return virtualStatus;
			}
			public void setVirtualStatus(String virtualStatus) {
				this.virtualStatus = virtualStatus;
			}
			public String getDirector() {
				return director;
			}
			public void setDirector(String director) {
				this.director = director;
			}
			public String getSloturl() {
				return sloturl;
			}
			public void setSloturl(String sloturl) {
				this.sloturl = sloturl;
			}
			public String getRecType() {
				return recType;
			}
			public void setRecType(String recType) {
				this.recType = recType;
			}
			/**
			 * playlink is stored verbatim; no url checks happen in this class.
			 */
			public String getPlaylink() {
				return playlink;
			}
			public void setPlaylink(String playlink) {
				this.playlink = playlink;
			}
			public String getDuration() {
				return duration;
			}
			public void setDuration(String duration) {
				this.duration = duration;
			}
			public String getState() {
				return state;
			}
			public void setState(String state) {
				this.state = state;
			}
			public String getVsTitle() {
				return vsTitle;
			}
			public void setVsTitle(String vsTitle) {
				this.vsTitle = vsTitle;
			}
			public String getFlag() {
				return flag;
			}
			public void setFlag(String flag) {
				this.flag = flag;
			}

			public String getVsValue() {
				return vsValue;
			}
			public void setVsValue(String vsValue) {
				this.vsValue = vsValue;
			}
			/**
			 * price is plain text; no currency or number format is applied.
			 */
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getMark() {
				return mark;
			}
			public void setMark(String mark) {
				this.mark = mark;
			}
			public String getCataId() {
				return cataId;
			}
			public void setCataId(String cataId) {
				this.cataId = cataId;
			}
			public String getDurationSecond() {
				return durationSecond;
			}
			public void setDurationSecond(String durationSecond) {
				this.durationSecond = durationSecond;
			}
			public String getCatalog() {
				return catalog;
			}
			public void setCatalog(String catalog) {
				this.catalog = catalog;
			}
			public String getHot() {
				return hot;
			}
			public void setHot(String hot) {
				this.hot = hot;
			}
			public String getBitrate() {
				return bitrate;
			}
			public void setBitrate(String bitrate) {
				this.bitrate = bitrate;
			}
			public String getAct() {
				return act;
			}
			public void setAct(String act) {
				this.act = act;
			}
		}
		
		  /**
		   * Attributes is nested inside VideoReq, so an Attributes instance needs a VideoReq,
		   * which in turn needs a VideoList.
		   */
		  public class VideoReq {
			  private Attributes _attributes;

			  /**
			   * Ten string attributes, each with a plain getter and setter below; values are kept
			   * as given.
			   */
			  public class Attributes {
				  private String sip;
				  private String virtual;
				  private String uh;
				  private String platform;
				  private String mobile;
				  private String pre;
				  private String ts;
				  private String userLevel;
				  private String ver;
				  private String ac;


				  public String getVirtual()
				  {
				    return this.virtual;
				  }

				  public void setVirtual(String virtual)
				  {
				    this.virtual = virtual;
				  }

				  public String getPlatform()
				  {
				    return this.platform;
				  }

				  public void setPlatform(String platform)
				  {
				    this.platform = platform;
				  }

				  public String getTs()
				  {
				    return this.ts;
				  }

				  public void setTs(String ts)
				  {
				    this.ts = ts;
				  }

				  public String getSip()
				  {
				    return this.sip;
				  }

				  public void setSip(String sip)
				  {
				    this.sip = sip;
				  }

				  public String getPre()
				  {
				    return this.pre;
				  }

				  public void setPre(String pre)
				  {
				    this.pre = pre;
				  }

				  public String getUh()
				  {
				    return this.uh;
				  }

				  public void setUh(String uh)
				  {
				    this.uh = uh;
				  }

				  public String getUserLevel()
				  {
				    return this.userLevel;
				  }

				  public void setUserLevel(String userLevel)
				  {
				    this.userLevel = userLevel;
				  }

				  public String getAc()
				  {
				    return this.ac;
				  }

				  public void setAc(String ac)
				  {
				    this.ac = ac;
				  }

				  public String getVer()
				  {
				    return this.ver;
				  }

				  public void setVer(String ver)
				  {
				    this.ver = ver;
				  }

				  public String getMobile()
				  {
				    return this.mobile;
				  }

				  public void setMobile(String mobile)
				  {
				    this.mobile = mobile;
				  }
			  }
		  }
		
		/**
		 * getV returns the stored list itself and setV keeps the list it is given, so changes made
		 * through either reference show up here.
		 */
		public List<SingleVideoBean> getV() {
			return v;
		}
		public void setV(List<SingleVideoBean> v) {
			this.v = v;
		}
		/**
		 * Returns the stored VideoReq itself, or null when never set.
		 */
		public VideoReq getRequest() {
			return request;
		}
		public void setRequest(VideoReq request) {
			this.request = request;
		}
		/**
		 * count is returned as the raw string; callers converting it must handle null or
		 * non-numeric text themselves.
		 */
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}
		public String getCountInPage() {
			return countInPage;
		}
		public void setCountInPage(String countInPage) {
			this.countInPage = countInPage;
		}
		/**
		 * Like the other paging values, a missing page_count comes back as null, not 0.
		 */
		public String getPage_count() {
			return page_count;
		}
		public void setPage_count(String page_count) {
			this.page_count = page_count;
		}
	}
}
