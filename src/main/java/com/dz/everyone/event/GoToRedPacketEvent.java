package com.dz.everyone.event;

/**
 * 跳转到红包列表
 */

public class GoToRedPacketEvent {
}
