/*
 * Shared string event ids, of the kind ICEAnnotationManager passes to sendMessage, plus int status
 * codes. The ids cover annotation, connection, live streaming, heartbeat, image handling, uploads,
 * eraser, stamp, touch-screen input and miracast. The status codes run from 9 down to OK at 0 and
 * UNKNOWN_ERROR at -1.
 */
package com.renroria.library.ice.base;

/**
 * Some names share one value: CONNECT and CONNECT_RETURN are both "ID_EVENT_CONNECT", and
 * ERASER_START equals ID_EVENT_ERASER. Code that compares received ids by value cannot tell such a
 * pair apart, and a switch cannot list both members as case labels, because duplicate labels do
 * not compile. SEAL_START's value, "ID_EVENT_STAMP_START", differs from IMAGE_STAMP's, so those
 * two are separate events. Each int code is distinct, so a status can be matched by equality.
 */
public class ICEEventIdConstant {

    //批注开始
    public static final String ANNOTATION_START = "ID_EVENT_ANNOTATION_START";
    //批注监听
    public static final String ANNOTATION_POINT = "ID_EVENT_ANNOTATION_POINT";
    //批注结束
    public static final String ANNOTATION_END = "ID_EVENT_ANNOTATION_END";
    //批注清屏
    public static final String ANNOTATION_CLEAN = "ID_EVENT_ANNOTATION_CLEAN";
    //批注颜色切换
    public static final String CHANGE_COLOR = "ID_EVENT_CHANGE_COLOR";
    //控制批注线宽  服务发送
    public static final String SENDER_SIZE = "ID_EVENT_SENDER_SIZE";
    //批注撤销
    public static final String UNDO = "ID_EVENT_UNDO";
    //镜像 投影切换
    public static final String MIRROR_CHANGED = "ID_EVENT_MIRROR_CHANGED";
    //连接   控制端调用
    public static final String CONNECT = "ID_EVENT_CONNECT";
    //连接  控制端调用
    public static final String CONNECT_CONTROL = "ID_EVENT_CONNECT_CONTROL";
    //连接返回   被控端发送
    public static final String CONNECT_RETURN = "ID_EVENT_CONNECT";
    //断开连接
    public static final String DISCONNECT = "ID_EVENT_DISCONNECT";
    //直播开始
    public static final String LIVING_START = "ID_EVENT_LIVING_START";
    //直播结束
    public static final String LIVING_END = "ID_EVENT_LIVING_END";
    //心跳
    public static final String ID_EVENT_HEARTBEAT = "ID_EVENT_HEARTBEAT";
    //图片底部比较  服务发送
    public static final String BACK_COMPARE = "ID_EVENT_IMAGE_BACK_COMPARE";
    //图片移动  服务发送
    public static final String IMAGE_MOVE = "ID_EVENT_IMAGE_MOVE";
    //图片漫游  服务发送
    public static final String IMAGE_ROAM = "ID_EVENT_IMAGE_ROAM";
    //图片旋转  服务发送
    public static final String IMAGE_ROTATE = "ID_EVENT_IMAGE_ROTATE";
    //图片缩放  服务发送
    public static final String IMAGE_SCALE = "ID_EVENT_IMAGE_SCALE";
    //图片幻灯片预览  服务发送
    public static final String IMAGE_PREVIEW = "ID_EVENT_IMAGE_PREVIEW";
    //图片选择两张比较  控制端调用
    public static final String IMAGE_COMPARE = "ID_EVENT_IMAGE_COMPARE";
    //主动退出比较
    public static final String EXIT_COMPARE = "ID_EVENT_IMAGE_EXIT_COMPARE";
    //图片盖章开始  服务发送
    public static final String IMAGE_STAMP = "ID_EVENT_IMAGE_STAMP";
    //图片幻灯片播放  服务发送
    public static final String SLIDE_PREVIEW = "ID_EVENT_SLIDE_PREVIEW";
    //听课开始图片上传
    public static final String START_IMAGE_UPLOAD = "ID_EVENT_START_IMAGE_UPLOAD";
    //听课结束图片上传
    public static final String END_IMAGE_UPLOAD = "ID_EVENT_END_IMAGE_UPLOAD";
    //上传文件
    public static final String FILE_UPLOAD = "ID_EVENT_FILE_UPLOAD";
    //橡皮擦
    public static final String ID_EVENT_ERASER = "ID_EVENT_ERASER";
    //橡皮擦
    public static final String ERASER_START = "ID_EVENT_ERASER";
    //鼠标监听
    public static final String ID_EVENT_MOUSE = "ID_EVENT_MOUSE";
    //印章
    public static final String SEAL_START = "ID_EVENT_STAMP_START";
    //touch座有线屏
    //向左
    public static final String TOUCH_LEFT = "ID_EVENT_TOUCH_LEFT";
    //向右
    public static final String TOUCH_RIGHT = "ID_EVENT_TOUCH_RIGHT";
    //输入
    public static final String INPUT_TEXT = "ID_EVENT_INPUT_TEXT";
    //剪切
    public static final String TOUCH_CUT = "ID_EVENT_TOUCH_CUT";
    //复制
    public static final String TOUCH_COPY = "ID_EVENT_TOUCH_COPY";
    //粘贴
    public static final String TOUCH_PASTE = "ID_EVENT_TOUCH_PASTE";
    //退出
    public static final String TOUCH_ESC = "ID_EVENT_TOUCH_ESC";
    //开始书写或者按下鼠标
    public static final String TOUCH_BEGIN = "ID_EVENT_TOUCH_BEGIN";
    //书写或移动鼠标
    public static final String TOUCH_MOVE = "ID_EVENT_TOUCH_MOVE";
    //回到桌面
    public static final String TOUCH_DESKTOP = "ID_EVENT_TOUCH_DESKTOP";
    //弹出键盘
    public static final String TOUCH_KEYBOARD = "ID_EVENT_TOUCH_KEYBOARD";


    //miracast
    //开启输入事件监听
    public static final String MIRACAST_RECOVER_START = "ID_EVENT_MIRACAST_RECIVER_START";
    //接收端停止输入事件监听
    public static final String MIRACAST_RECIVER_END = "ID_EVENT_MIRACAST_RECIVER_END";
    //关闭软键盘
    public static final String MIRACAST_RECIVER_KEYBOARD = "ID_EVENT_MIRACAST_RECIVER_KEYBOARD";
    //发送端停止监听消息
    public static final String MIRACAST_SENDER_END = "ID_EVENT_MIRACAST_SENDER_END";
    //发送端发送开始监听消息
    public static final String MIRACAST_SENDER_START = "ID_EVENT_MIRACAST_SENDER_START";

    //控制端开启投屏请求  开启音频请求
    public static final String EVENT_MIRACAST_AUDIO_CTRL = "ID_EVENT_MIRACAST_AUDIO_CTRL";
    //被控端调用开启投屏  开启音频返回结果
    public static final String EVENT_MIRACAST_NEW_CONNECT = "ID_EVENT_MIRACAST_NEW_CONNECT";

    //图片比较 本地比较
    public static final int LOCAL_IMAGE_COMPARE = 9;
    //图片比较 比较其他学生
    public static final int OTHER_IMAGE_COMPARE = 8;
    //镜像 超过极限
    public static final int MIRROR_EXCEED = 7;
    //镜像 投影
    public static final int IS_MIRRORING = 6;
    //忙碌 空闲
    public static final int NEED_IDLE = 5;
    //主控 听课
    public static final int NEED_MASTER = 4;
    //连接 未连接
    public static final int NEED_CONNECT = 3;
    //锁定 解锁
    public static final int IS_LOCKED = 2;
    //版本 低版本
    public static final int VERSION_LOWER = 1;
    //正常
    public static final int OK = 0;
    //未知错误
    public static final int UNKNOWN_ERROR = -1;
}
