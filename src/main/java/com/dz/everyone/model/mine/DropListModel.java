/*
 * Pairs a title with a visible flag; both are public and mutable.
 */
package com.dz.everyone.model.mine;

/**
 * 下拉选项：标题和是否选中
 */
public class DropListModel {

    public String title;
    public boolean visible;

    public DropListModel(String title, boolean visible) {
        this.title = title;
        this.visible = visible;
    }
}
