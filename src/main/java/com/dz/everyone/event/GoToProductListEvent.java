package com.dz.everyone.event;

/**
 * 跳转产品列表事件
 */

public class GoToProductListEvent {
}
