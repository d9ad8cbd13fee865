/*
 * Contract for a carousel panel that is attached to and removed from a parent ViewGroup. It is
 * filled through one of three setData overloads, each paired with a carousel index, and refreshed
 * through updateCarouselProgramBean and onTitleChanged. It takes an OnMultiListItemClickListener
 * for item events and an IViewDissmissedListener.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;

import java.util.List;

public interface ICourselCollection {

    void attach(ViewGroup parent);

    void disattach(ViewGroup parent);

    void setCallback(OnMultiListItemClickListener listener);

    void updateCarouselProgramBean(OTTCarouselProgramListBean data);

    void setData(OTTCarouselChannelListBean.DataBean data, int carouselIndex);

    void setData(List<CarouselProgramListBean.DataBean> data, int carouselIndex);

    void setData(SNCarouselProgramListBean bean, int carouselIndex);

    void onTitleChanged(String title);

    View getView();

    void setDismissViewListener(IViewDissmissedListener listener);

}
