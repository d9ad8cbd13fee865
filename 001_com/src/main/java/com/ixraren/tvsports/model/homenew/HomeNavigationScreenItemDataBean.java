/*
 * Models one block on a screen: id, name, index and style strings, plus the list of
 * HomeNavigationScreenItemDetailDataBean elements it holds. getContentType and getActionPara
 * summarise the block by looking only at its first element, and return null when the list is null
 * or empty. Parcel support writes the four strings and then the element list, and the Parcel
 * constructor reads them back in that order.
 */
package com.ixraren.tvsports.model.homenew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationScreenItemDataBean implements Parcelable {

    private String block_id;
    private String block_name;
    private String block_index;
    private String block_style;
    private List<HomeNavigationScreenItemDetailDataBean> list_block_element;

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public String getBlock_name() {
        return block_name;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public String getBlock_index() {
        return block_index;
    }

    public void setBlock_index(String block_index) {
        this.block_index = block_index;
    }

    public String getBlock_style() {
        return block_style;
    }

    public void setBlock_style(String block_style) {
        this.block_style = block_style;
    }

    public List<HomeNavigationScreenItemDetailDataBean> getList_block_element() {
        return list_block_element;
    }

    public void setList_block_element(List<HomeNavigationScreenItemDetailDataBean> list_block_element) {
        this.list_block_element = list_block_element;
    }

    public HomeNavigationScreenItemDataBean() {
    }

    /**
     * Takes the content type of element 0 only; later elements are ignored, so a block that mixes
     * types reports the first one. Returns null for a null or empty list, and also when element 0
     * has no content_type.
     */
    public String getContentType() {
        if(list_block_element != null && !list_block_element.isEmpty()){
            HomeNavigationScreenItemDetailDataBean homeNavigationScreenItemDetailDataBean = list_block_element.get(0);
            return homeNavigationScreenItemDetailDataBean.getContent_type();
        }
        return null;
    }

    /**
     * Walks from element 0 to its link package and then to that package's action parameters. A
     * null at the list or link-package step gives null, and a missing action_para is passed
     * through as null too.
     */
    public HomeNavigationScreenItemLinkActionDataBean.ActionParaBean getActionPara(){
        if(list_block_element != null && !list_block_element.isEmpty()){
            HomeNavigationScreenItemDetailDataBean homeNavigationScreenItemDetailDataBean = list_block_element.get(0);
            HomeNavigationScreenItemLinkActionDataBean linkActionDataBean = homeNavigationScreenItemDetailDataBean.getLink_package();
            if(linkActionDataBean != null){
                return linkActionDataBean.getAction_para();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.block_id);
        dest.writeString(this.block_name);
        dest.writeString(this.block_index);
        dest.writeString(this.block_style);
        // The element list goes last; each element writes itself as a Parcelable under its class
        // name.
        dest.writeList(this.list_block_element);
    }

    protected HomeNavigationScreenItemDataBean(Parcel in) {
        this.block_id = in.readString();
        this.block_name = in.readString();
        this.block_index = in.readString();
        this.block_style = in.readString();
        // The list is filled by readList rather than assigned, so after unparcelling it is never
        // null, even if it was null when written.
        this.list_block_element = new ArrayList<HomeNavigationScreenItemDetailDataBean>();
        in.readList(this.list_block_element, HomeNavigationScreenItemDetailDataBean.class.getClassLoader());
    }

    public static final Creator<HomeNavigationScreenItemDataBean> CREATOR = new Creator<HomeNavigationScreenItemDataBean>() {
        @Override
        public HomeNavigationScreenItemDataBean createFromParcel(Parcel source) {
            return new HomeNavigationScreenItemDataBean(source);
        }

        @Override
        public HomeNavigationScreenItemDataBean[] newArray(int size) {
            return new HomeNavigationScreenItemDataBean[size];
        }
    };
}
