/*
 * Contract for a playback settings panel. It is filled through setData with the current
 * definition, orders, clicked order position, scale type, and the definition, engine and
 * checked-item lists. Extra menus can be appended at run time, and sub-menus can be checked or
 * refreshed by group index. Choices are reported through five setCallback overloads, one for each
 * OnMenu*ClickListener type.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.widget.springlistview.CheckedSettingItem;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface IPlaySetting {

    void setData(IPlayer.Definition clearnessDefinition, String orders, int clickOrdersPosition, int scaleType, List<IPlayer.Definition> definitions, List<String> engines, List checkedSettingItems);

    /**
     * 外部逻辑，通过这个方法塞入子页面的数据
     *
     * @param groupIndex 设置组的索引
     * @param data       选中的数据
     */
    void setSubMenuChecked(int groupIndex, Object data);

    /**
     * 外部动态添加设置列表
     *
     * @param pushList
     */
    void appendUserDefineMenuList(LinkedHashMap<String, ArrayList<CheckedSettingItem>> pushList, OnMultiListItemClickListener listener);

    void notifySubDataChanged(int groupIndex, int totalCount);

    // UI ralated
    View getView();

    void attach(ViewGroup parent);

    void disattach(ViewGroup parent);

    void setCallback(OnMenuFtClickListener listener);

    void setCallback(OnMenuOrderClickListener listener);

    void setCallback(OnMenuScaleClickListener listener);

    void setCallback(OnMenuEngineClickListener listener);

    void setCallback(OnMenuAutoSkipClickListener listener);

}
