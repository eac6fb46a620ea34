/*
 * Two separate sets of integer codes: function codes 1 to 15 and 20 to 24, and mode codes 1 to 4.
 */
package com.renroria.hitebridge.bean;

public class HHParamDesktopEntity {
    public static final int ANNOTATION = 1;
    public static final int SHOTSCREEN = 2; //截图功能
    public static final int KEYBOARD = 3; //键盘功能
    public static final int PPT = 4; //ppt控制功能
    public static final int HHT = 5;
    public static final int SWITCHWIN=6;//打开窗口列表过度
    public static final int PHOTOGRAPH=7;//打开图片窗口,进行多图浏览
    public static final int MAINPAGE=8;//首页进行 关闭PPT,返回,关闭应用等操作
    public static final int LASER=9;//激光笔
    public static final int CURTAIN=10;//幕布控制
    public static final int SPOTLIGHT=11;//聚光灯
    public static final int PPTESC=12;//退出ppt翻页
    public static final int HHTESC=13;//退出应用
    public static final int HHTBEIKE=14;//备课
    public static final int HHTSHOWKE=15;//展课
    /**
     * Codes 20 to 24 are listed from highest to lowest, and 16 to 19 have no name.
     */
    public static final int BLACKOUT = 24;
    public static final int PCAPP = 23;//打开pc应用列表，进行本地应用或者浏览器打开
    public static final int SWITCHMACHINE = 22;//切屏
    public static final int SIGNAL = 21;//切换信源
    public static final int VOLUME = 20;//设置音量大小

    /**
     * Mode codes reuse function numbers, e.g. 1 is both DESKTOP_MODEL and ANNOTATION, so the
     * context must say which set a value belongs to.
     */
    public static final int DESKTOP_MODEL = 1; //桌面模式
    public static final int PPT_MODEL = 2;
    public static final int HHT_MODEL = 3;
    public static final int IMG_MODEL = 4;

}
