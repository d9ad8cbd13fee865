package com.ixraren.ottplayer.data.bean;

import com.ixraren.protocols.databean.epg.bean.ListVideoBean;

import java.io.Serializable;

/**
 * The data a play is started with: the episode list of an on-demand program, or the carousel
 * channel list of a loop play.
 */
public class VideoBean implements Serializable {
    private ListVideoBean mEpgVideoBean;
    private CarsoulProgramListBean carsouProgramListBean;

    public ListVideoBean getEpgVideoBean() {
        return mEpgVideoBean;
    }

    public void setEpgVideoBean(ListVideoBean epgVideoBean) {
        mEpgVideoBean = epgVideoBean;
    }

    public CarsoulProgramListBean getCarsouProgramListBean() {
        return carsouProgramListBean;
    }

    public void setCarsouProgramListBean(CarsoulProgramListBean carsouProgramListBean) {
        this.carsouProgramListBean = carsouProgramListBean;
    }
}
