package com.ixraren.ottplayer.standardui.ui.interfaces;

public interface OnMenuScaleClickListener {
    /**
     * 如果是用户自定义，name需要为自定义按钮的描述名称，比如“二联屏”
     * @param position
     * @param name
     */
    void onScaleSelected(int position, String name);
}
