/*
 * Wraps the answer from one of several video sources: list data, two kinds of carousel program
 * list, an OTT carousel channel list, a collection entry, and shop live or shop video data. Each
 * slot has its own getter and setter and nothing links them, so several may be set at once and
 * unset ones stay null. isShopType is a plain flag that no setter here changes.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * epg接口8.6以及S接口视频桥  最后返回数据的内部数据结构
 *
 */
public class VideoBean implements Serializable{
	private ListVideoBean mEpgVideoBean;
	private CarouselProgramListBean carsouProgramListBean;
	private OTTCarouselChannelListBean ottCarouselChannelListBean;
	private SNCarouselProgramListBean snCarouselProgramListBean;
	/** 合集 */
	private SimpleVideoBean collectionBean;

    /**
     * epg_8.6接口的数据
     */
    public ListVideoBean getListVideoBean() {
        return mEpgVideoBean;
    }
    /**
     * Fills the same field that getListVideoBean returns, though the two names differ.
     */
    public void setEpgVideoBean(ListVideoBean epgVideoBean){
        mEpgVideoBean = epgVideoBean;
    }
	
	/**
	 * geminx轮播接口的数据
	 */
	public CarouselProgramListBean getCarsouProgramListBean() {
		return carsouProgramListBean;
	}
	public void setCarsouProgramListBean(CarouselProgramListBean carsouVideoBean){
		this.carsouProgramListBean = carsouVideoBean;
	}
	
	
	/**
	 * 合集接口的数据
	 */
	public SimpleVideoBean getCollectionBean() {
		return collectionBean;
	}

	public void setCollectionBean(SimpleVideoBean collectionBean) {
		this.collectionBean = collectionBean;
	}
	
	/**
	 * OTT轮播接口的数据
	 */
	public OTTCarouselChannelListBean getOTTCarsouChannelListBean() {
		return ottCarouselChannelListBean;
	}
	public void setOTTCarsouChannelListBean(OTTCarouselChannelListBean ottCarouselChannelListBean){
		this.ottCarouselChannelListBean = ottCarouselChannelListBean;
	}
	
	public SNCarouselProgramListBean getSnCarouselProgramListBean() {
		return snCarouselProgramListBean;
	}
	/**
	 * Pairs with getSnCarouselProgramListBean above, whose capitalization differs.
	 */
	public void setSNCarouselProgramListBean(SNCarouselProgramListBean singleNoteCarouseProgramListBean){
		this.snCarouselProgramListBean = singleNoteCarouseProgramListBean;
	}
	
	
	
	/** The video is a shop program (shop live channel or shop video). */
	public boolean isShopType;
	private ShopLiveBean shopLiveBean;
	private ShopVodBean shopVodBean;

	public ShopLiveBean getShopLiveBean() {
		return shopLiveBean;
	}
	public void setShopLiveBean(ShopLiveBean shopLiveBean) {
		this.shopLiveBean = shopLiveBean;
	}

	public ShopVodBean getShopVodBean() {
		return shopVodBean;
	}
	public void setShopVodBean(ShopVodBean shopVodBean) {
		this.shopVodBean = shopVodBean;
	}
}
