package com.dz.everyone.event;

/**
 * 登出事件
 */

public class LogoutEvent {
}
