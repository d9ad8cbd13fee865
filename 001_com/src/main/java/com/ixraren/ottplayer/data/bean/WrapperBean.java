package com.ixraren.ottplayer.data.bean;

import java.io.Serializable;

/**
 * One program of a carousel channel's program list, with its index in the channel's list.
 */
public class WrapperBean implements Serializable {
    public int index;
    public CarsoulProgramListBean.DataBean.ListBean data;
}
