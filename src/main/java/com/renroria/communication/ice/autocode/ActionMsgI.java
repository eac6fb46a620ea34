/*
 * Receives text commands through the ActionMsg remote interface, turns each into a
 * CommunicationEvent and posts it through c.a(). actionMessage only logs the raw JSON, queues it
 * on a one-thread executor and replies at once. eventDispatch later parses the eventid and picks
 * one handler from an ordered chain of exact and substring matches. Each handler parses the fields
 * it needs, sets a fixed to code and usually a Type, and posts the event. Only getFileList keeps
 * state between calls: a timestamp used to drop repeated requests.
 */
package com.renroria.communication.ice.autocode;

import android.text.TextUtils;

import com.renroria.communication.bean.BaseBean;
import com.renroria.communication.bean.FileBean;
import com.renroria.communication.bean.IndexBean;
import com.renroria.communication.bean.LivingResultBean;
import com.renroria.communication.bean.PPTCountBean;
import com.renroria.communication.bean.PenBean;
import com.renroria.communication.bean.RotateImageBean;
import com.renroria.communication.bean.ScreenModeBean;
import com.renroria.communication.bean.StampBean;
import com.renroria.communication.event.CommunicationEvent;
import com.renroria.library.utils.JsonUtils;
import com.renroria.library.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.c;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMsgI extends _ActionMsgDisp {
    /**
     * With a single worker thread, dispatches never overlap and run in the order actionMessage
     * queued them.
     */
    ExecutorService pool = Executors.newFixedThreadPool(1);
    /**
     * Time in ms of the last accepted file-list request. It starts at 0, so the first request
     * always passes the throttle.
     */
    private long executorTime = 0;
    /**
     * Holds the current time for the throttle comparison.
     */
    private long tmpTime = 0;

    @Override
    public String actionMessage(final String message, Ice.aw __current) {
        LogUtils.log("ActionMsgI", (Object) message);
        // Parsing runs on the pool thread, not the caller's, so the reply below neither waits for
        // it nor reflects whether the message was understood.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                eventDispatch(message);
            }
        });
        // The same fixed reply is returned for every message, malformed ones included.
        return "{" +
                "result:1"+
                "}";
    }

    private void eventDispatch(String message) {
        // Holding the servant's lock for the whole dispatch keeps handler runs and the throttle
        // fields single-entry.
        synchronized (this) {
            BaseBean baseBean = JsonUtils.fromJson(message, BaseBean.class);
            if (baseBean != null) {
                // A null bean, or a null or empty eventid, drops the message without posting
                // anything.
                if (TextUtils.isEmpty(baseBean.getEventid())) return;
                if (baseBean.getEventid().equals("ID_CAI_SPECIFIED_PAGE")) {
                    switchToPage(message);
                } else if (baseBean.getEventid().equals("ID_CAI_PLAY_END")) {
                    closePPT(message);
                } else if (baseBean.getEventid().contains("END")) {
                    stop();
                } else if (baseBean.getEventid().contains("DISCONNECTION")) {
                    disconnection();
                } else if (baseBean.getEventid().contains("MODE")) {
                    screenModeChange(message);
                } else if (baseBean.getEventid().contains("SPOTLIGHT")) {
                    closeSpotlight();
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_SMOOTH")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_CHALK")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_GEOMETRY_FREEHAND")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_FLUORESCENT")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_BRUSH")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_TEXTURE")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_PAI")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_STAMP")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_GESTURE")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_LASER")) {
                    setPen(message);
                } else if (baseBean.getEventid().equals("ID_ITEM_STROKE_SELECT")) {
                    select();
                } else if (baseBean.getEventid().equals("ID_HH_EDIT_UNDO")) {
                    undo();
                } else if (baseBean.getEventid().equals("ID_CAI_COUNT")) {
                    setPPTCount(message);
                } else if (baseBean.getEventid().equals("ID_CAI_FAILED")) {
                    setPPTFailed();
                } else if (baseBean.getEventid().equals("ID_LIVING_RESULT")) {
                    startLiving(message);
                } else if (baseBean.getEventid().equals("ID_IMAGE_ROTATEFORINDEX")) {
                    rotateImage(message);
                } else if (baseBean.getEventid().equals("ID_IMAGE_STAMP")) {
                    showOrRemoveStapm(message);
                } else if (baseBean.getEventid().equals("ID_CAI_LIST")) {
                    getFileList(message);
                } else if (baseBean.getEventid().equals("ID_CAI_PLAY_START")) {
                    startPlay(message);
                } else if (baseBean.getEventid().equals("ID_DEVICE_SCREENSIZE")) {
                    // Ids that match no branch are ignored.
                    sendPcWD(message);
                }
            }
        }
    }

    /**
     * Posts PPT_END_OK under to 4, the same code switchToPage uses. Any exception is printed
     * rather than thrown, so the worker thread carries on.
     */
    public void closePPT(String message) {
        try {
            CommunicationEvent event = new CommunicationEvent();
            event.setTo(4);
            event.setType(CommunicationEvent.Type.PPT_END_OK);
            c.a().d(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads width and height as ints; optInt gives 0 for a missing or non-numeric key. Malformed
     * JSON is printed and nothing is posted. The event goes out under to 105 with no type.
     */
    public void sendPcWD(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int width = jsonObject.optInt("width");  // 屏幕宽
            int height = jsonObject.optInt("height");  // 屏幕高

            CommunicationEvent event = new CommunicationEvent();
            event.setTo(105);
            // Width goes into the screen X field and height into screen Y. For example,
            // {"width":1920,"height":1080} posts screenXPc 1920.0 and screenYPc 1080.0.
            event.setScreenXPc(width);
            event.setScreenYPc(height);
            c.a().d(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 播放课时
    private void startPlay(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing start or need_tool_bar key reads as false. The event uses to 103 and no
            // type.
            boolean start = jsonObject.optBoolean("start");
            boolean need_tool_bar = jsonObject.optBoolean("need_tool_bar");
            CommunicationEvent event = new CommunicationEvent();
            event.setTo(103);
            event.setShowToolBar(need_tool_bar);
            event.setStart(start);
            c.a().d(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 获取课件列表，100毫秒内的重复请求被忽略
    private void getFileList(String message) {
        // A request is accepted only if more than 100 ms have passed since the last accepted one,
        // and only accepted requests move executorTime. With the last accept at 1000 ms, calls at
        // 1050 and 1100 are dropped (exactly 100 is not more), and one at 1150 passes.
        tmpTime = System.currentTimeMillis();
        if (tmpTime - executorTime > 100) {
            executorTime = System.currentTimeMillis();
            LogUtils.log("getFileList", "获取课件列表获取课件列表获取课件列表获取课件列表");
            FileBean files = JsonUtils.fromJson(message, FileBean.class);
            CommunicationEvent event = new CommunicationEvent();
            event.setTo(102);
            // The parsed list is posted as is under to 102.
            event.setFiles(files.getList());
            c.a().d(event);
        }
    }

    // 显示印章
    private void showOrRemoveStapm(String message) {
        StampBean stampBean = JsonUtils.fromJson(message, StampBean.class);
        CommunicationEvent event = new CommunicationEvent();
        event.setTo(101);
        event.setImageIndex(stampBean.getIndex());
        event.setBatchIndex(stampBean.getBatchIndex());
        // The stamp type is shifted by one, so a message type of 0 is posted as stampType 1. The
        // add flag is passed through unchanged under to 101.
        event.setStampType(stampBean.getType() + 1);
        event.setAdd(stampBean.isAdd());
        c.a().d(event);
    }

    // 旋转图片
    private void rotateImage(String message) {
        RotateImageBean rotateImageBean = JsonUtils.fromJson(message, RotateImageBean.class);

        CommunicationEvent event = new CommunicationEvent();
        event.setTo(100);
        event.setBatchIndex(rotateImageBean.getBatchIndex());
        event.setImageIndex(rotateImageBean.getIndex());
        // The angle is cast to float for the rotate field; batch and image index locate the image,
        // under to 100.
        event.setRotate((float) rotateImageBean.getAngle());
        c.a().d(event);
    }

    // 转PPT失败
    private void setPPTFailed() {
        CommunicationEvent event = new CommunicationEvent();
        // Failure and success of a PPT conversion share to 39 and are told apart only by type.
        event.setTo(39);
        event.setType(CommunicationEvent.Type.PPT_FAILED);
        c.a().d(event);
    }

    // 转PPT成功
    private void setPPTCount(String message) {
        PPTCountBean pptCountBean = JsonUtils.fromJson(message, PPTCountBean.class);

        CommunicationEvent event = new CommunicationEvent();
        event.setTo(39);
        event.setType(CommunicationEvent.Type.PPT_COUNT);
        // count and index from the message become pptCount and pptIndex.
        event.setPptCount(pptCountBean.getCount());
        event.setPptIndex(pptCountBean.getIndex());
        c.a().d(event);
    }

    // 撤销
    private void undo() {
        CommunicationEvent event = new CommunicationEvent();
        // Undo, select and every pen change use to 21, so type alone separates them.
        event.setTo(21);
        event.setType(CommunicationEvent.Type.UNDO);
        c.a().d(event);
    }

    // 选择
    private void select() {
        CommunicationEvent event = new CommunicationEvent();
        event.setTo(21);
        event.setType(CommunicationEvent.Type.SELECT);
        c.a().d(event);
    }

    // 设置画笔颜色 形状
    private void setPen(String message) {
        PenBean penBean = JsonUtils.fromJson(message, PenBean.class);

        CommunicationEvent event = new CommunicationEvent();
        event.setTo(21);
        // Every stroke tool gets type PEN_COLOR, and the color string is copied unchanged.
        event.setType(CommunicationEvent.Type.PEN_COLOR);
        event.setPenColor(penBean.getColor());
        event.setEventId(penBean.getEventid());
        c.a().d(event);
    }

    // 关闭聚光
    private void closeSpotlight() {
        CommunicationEvent event = new CommunicationEvent();
        event.setType(CommunicationEvent.Type.CLOSESPOTLIGHT);
        event.setTo(55);
        c.a().d(event);
    }

    // 切换窗口
    private void screenModeChange(String message) {
        ScreenModeBean screenModeBean = JsonUtils.fromJson(message, ScreenModeBean.class);
        // Only the exact mode "window" gives SCREEN_SMALL. Any other value, a missing mode or an
        // unparsable message gives SCREEN_FULL.
        if (screenModeBean != null && "window".equals(screenModeBean.getMode())) {
            screenModeChange(CommunicationEvent.Type.SCREEN_SMALL);
        } else {
            screenModeChange(CommunicationEvent.Type.SCREEN_FULL);
        }
    }

    private void screenModeChange(CommunicationEvent.Type type) {
        CommunicationEvent event = new CommunicationEvent();
        // to 35 is also used by startLiving, so receivers of 35 must check type.
        event.setTo(35);
        event.setType(type);
        c.a().d(event);
    }

    // 连接断开
    private void disconnection() {
        CommunicationEvent event = new CommunicationEvent();
        event.setTo(34);
        event.setType(CommunicationEvent.Type.DIS_CONNECTION);
        c.a().d(event);
    }

    // 互动直播是否成功
    private void startLiving(String message) {
        LivingResultBean livingResultBean = JsonUtils.fromJson(message, LivingResultBean.class);

        CommunicationEvent event = new CommunicationEvent();
        event.setTo(35);
        event.setSuccessed(livingResultBean.isResult());
        event.setType(CommunicationEvent.Type.LIVING_RESULT);
        // Posted with e instead of d, as switchToPage also does; every other handler uses d.
        c.a().e(event);
    }

    // 结束PPT播放
    private void stop() {
        CommunicationEvent event = new CommunicationEvent();
        // Posts STOP under to 63 for any END id not caught by an earlier branch.
        event.setTo(63);
        event.setType(CommunicationEvent.Type.STOP);
        c.a().d(event);
    }

    // 翻页
    private void switchToPage(String message) {
        IndexBean indexBean = JsonUtils.fromJson(message, IndexBean.class);

        CommunicationEvent event = new CommunicationEvent();
        event.setTo(4);
        event.setType(CommunicationEvent.Type.PPT_TURN);
        // The page index from the message is stored as currentPager, with type PPT_TURN under to
        // 4.
        event.setCurrentPager(indexBean.getIndex());
        c.a().e(event);
    }
}
