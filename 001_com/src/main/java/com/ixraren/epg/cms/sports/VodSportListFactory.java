/*
 * Parses the sports list XML through start and end element callbacks into a SportInfo. Each v
 * element becomes a SportBaseInfo with its props, and each top-level p element becomes a filter
 * group of item entries. The objects being built live in fields shared by both callbacks, so
 * elements must arrive in order: page creates the lists, v and props open the objects their inner
 * elements fill, and closing vlist hands both lists to the content. preNodeName records the last
 * element opened or closed.
 */
package com.ixraren.epg.cms.sports;

import com.ixraren.epg.HttpXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 获取体育首页列表
 */
public class VodSportListFactory extends HttpXmlFactoryBase<SportInfo> {

    private static final String CIBN_EPG_HOST = "http://epg.androidtv.example/";
    private String preNodeName = "";
    private SportFiltersInfo.SportFilterInfo filterInfo;
    private SportFiltersInfo filtersInfo;
    private ArrayList<SportBaseInfo.PropInfo> propList;
    private SportBaseInfo baseInfo;
    private ArrayList<SportFiltersInfo> filtersList;
    private ArrayList<SportFiltersInfo.SportFilterInfo> filterList;
    private ArrayList<SportBaseInfo> baseInfoList;
    /**
     * Set when a p opens inside another p or straight after an item, and cleared when any p closes,
     * so items of that nested group are skipped.
     */
    private boolean ignoreItem = false;
    /**
     * Number of p elements currently open.
     */
    private int pDepth = 0;

    @Override
    protected SportInfo createContent() {
        return new SportInfo();
    }

    @Override
    protected void xmlEndElement(String local, String value, SportInfo content) {
        if ("count".equals(local)) {
            content.ChannelCount = CommonUtils.parseInt(value);
        } else if ("page_count".equals(local)) {
            content.PageCount = CommonUtils.parseInt(value);
        } else if ("vid".equals(local)) {
            // vid through vip must sit inside a v element, because baseInfo exists only from a v
            // start until its end.
            baseInfo.vid = CommonUtils.parseInt(value);
        } else if ("catalog".equals(local)) {
            baseInfo.catalog = value;
        } else if ("vt".equals(local)) {
            baseInfo.vt = CommonUtils.parseInt(value);
        } else if ("title".equals(local)) {
            baseInfo.title = value;
        } else if ("imgurl".equals(local)) {
            baseInfo.imgurl = value;
        } else if ("sloturl".equals(local)) {
            baseInfo.sloturl = value;
        } else if ("vip".equals(local)) {
            // Any nonzero number marks the entry as VIP, so "1" or "2" give true and "0" gives
            // false.
            baseInfo.isVip = (CommonUtils.parseInt(value) != 0);
        } else if ("props".equals(local)) {
            // The prop entries collected since props opened are attached only when props closes.
            baseInfo.props = propList;
        } else if ("v".equals(local)) {
            baseInfoList.add(baseInfo);
            baseInfo = null;
        } else if ("p".equals(local)) {
            ignoreItem = false;
            pDepth--;
            if (filtersInfo != null) {
                // When a nested p closes, the open outer group is added here and cleared early.
                // Later items of that outer group still land in it, because filterList is the same
                // list object it holds.
                filtersList.add(filtersInfo);
            }
            filtersInfo = null;
        } else if ("vlist".equals(local)) {
            // The lists reach the content only here, so a response without a closing vlist leaves
            // them unset.
            content.baseInfoList = baseInfoList;
            content.propsInfoList = filtersList;
        }
        preNodeName = local;
    }

    @Override
    protected String createUri(List<String> list) {
        return null;
    }

    @Override
    protected void xmlStartElement(String local, SportInfo content, Attributes atts) {
        if ("v".equals(local)) {
            baseInfo = new SportBaseInfo();
        } else if ("page".equals(local)) {
            baseInfoList = new ArrayList<>();
            filtersList = new ArrayList<>();
        } else if ("props".equals(local)) {
            propList = new ArrayList<>();
        } else if ("prop".equals(local)) {
            SportBaseInfo.PropInfo propInfo = new SportBaseInfo.PropInfo();
            propInfo.type_id = CommonUtils.parseInt(atts.getValue("typeid"));
            propInfo.title = atts.getValue("title");
            propList.add(propInfo);
        } else if ("p".equals(local)) {
            // 只解析一级分类下的二级分类
            pDepth++;
            // Because local is p here, the test reduces to: first open level, and the last element
            // seen was not item.
            if (pDepth == 1 && (!"item".equals(preNodeName) || !"p".equals(local))) {
                filtersInfo = new SportFiltersInfo();
                filterList = new ArrayList<>();
                filtersInfo.id = CommonUtils.parseInt(atts.getValue("id"));
                filtersInfo.title = atts.getValue("title");
                filtersInfo.filterList = filterList;
            } else {
                // Items are skipped until the next p closes. The early return also leaves
                // preNodeName unchanged.
                ignoreItem = true;
                return;
            }
        } else if ("item".equals(local)) {
            if (!ignoreItem) {
                filterInfo = new SportFiltersInfo.SportFilterInfo();
                filterInfo.id = CommonUtils.parseInt(atts.getValue("id"));
                filterInfo.title = atts.getValue("title");
                filterList.add(filterInfo);
                filterInfo = null;
            }
        }
        preNodeName = local;
    }
}
