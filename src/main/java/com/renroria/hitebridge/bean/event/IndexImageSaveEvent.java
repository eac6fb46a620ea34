package com.renroria.hitebridge.bean.event;

/**
 * 首页图片保存事件
 */
public class IndexImageSaveEvent {
}
