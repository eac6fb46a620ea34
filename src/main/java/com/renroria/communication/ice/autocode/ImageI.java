/*
 * Serves incoming image-control calls by overriding the handlers of _ImageDisp, and every handler
 * returns 0. The handlers for back, quit, roamRect, rotate, scale and show each build a
 * CommunicationEvent marked as coming from IMAGEI. They set its type, a numeric code and any call
 * arguments, then post it to the default greenrobot EventBus, whose subscribers react elsewhere.
 * The other handlers only log or return at once. No state is kept between calls, so the handlers
 * do not depend on call order.
 */
package com.renroria.communication.ice.autocode;

import com.renroria.communication.event.CommunicationEvent;
import com.renroria.library.bean.event.EventFrom;
import com.renroria.library.utils.LogUtils;

public final class ImageI extends _ImageDisp {
    private static final String TAG = "IMAGEI";


    @Override
    public int custom(int i, String s, Ice.Current current) {

        LogUtils.log(TAG, " Received to custom message");

        return 0;
    }

    @Override
    public int sendImage(MutilMedia mutilMedia, Ice.Current current) {

        LogUtils.log(TAG, " Received to cancelBatch message");

        return 0;
    }

    @Override
    public int back(Ice.Current current) {
        LogUtils.log(TAG, " Received to back message");
        // back, roamRect, rotate and scale all set code 21, so subscribers must tell them apart by
        // the event type.
        CommunicationEvent event = new CommunicationEvent();
        event.setFrom(EventFrom.IMAGEI);
        event.setType(CommunicationEvent.Type.BACK);
        event.setCode(21);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }

    @Override
    public int _switch(boolean b, boolean b1, Ice.Current current) {

        LogUtils.log("_switch  _switch_switch_switch_switch_switch_switch_switch");


        return 0;
    }

    @Override
    public int quit(Ice.Current current) {

        LogUtils.log(TAG, " Received to quit message");
        // quit differs from back by its QUIT type and code 23.
        CommunicationEvent event = new CommunicationEvent();
        event.setFrom(EventFrom.IMAGEI);
        event.setCode(23);
        event.setType(CommunicationEvent.Type.QUIT);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }

    @Override
    public int roamRect(double depCx, double depCy, double dstWpc, double dstHpc, double srcCxPc, double srcCyPc, double srcWpc, double srcHpc, Ice.Current current) {
        // Each double argument is narrowed to float before it is stored on the event, so digits
        // beyond float precision are rounded away.
        CommunicationEvent event = new CommunicationEvent();
        event.setFrom(EventFrom.IMAGEI);
        event.setCode(21);
        event.setDstHpc((float) dstHpc);
        event.setDstWpc((float) dstWpc);
        event.setSrcCxPc((float) srcCxPc);
        event.setSrcCyPc((float) srcCyPc);
        event.setSrcWpc((float) srcWpc);
        event.setSrcHpc((float) srcHpc);
        event.setType(CommunicationEvent.Type.ROAMMOVE);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }

    @Override
    public int scaleEx(double v, double v1, double v2, double v3, double v4, double v5, double v6, Ice.Current current) {
        return 0;
    }

    @Override
    public int roamVector(double x, double y, Ice.Current current) {
        return 0;
    }

    @Override
    public int rotate(double rotate, Ice.Current current) {
        LogUtils.log(TAG, " Received to rotate message " + "rotate == " + rotate);

        CommunicationEvent event = new CommunicationEvent();
        event.setFrom(EventFrom.IMAGEI);
        event.setCode(21);
        // Narrowed to float like the roam values, then sent with the ROTATE type.
        event.setRotate((float) rotate);
        event.setType(CommunicationEvent.Type.ROTATE);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }

    @Override
    public int scale(double scale, Ice.Current current) {
        LogUtils.log(TAG, " Received to scale message scale ==" + scale);

        CommunicationEvent event = new CommunicationEvent();
        event.setFrom(EventFrom.IMAGEI);
        event.setCode(21);
        // The scale factor is narrowed to float and sent under the SCALE type with the shared code
        // 21.
        event.setScale((float) scale);
        event.setType(CommunicationEvent.Type.SCALE);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }


    @Override
    public int show(int batchIndex, int frameIndex, Ice.Current current) {

        LogUtils.log(TAG, " batchIndex ==" + batchIndex + "  :  imageindex == " + frameIndex);

        // The batch and frame index go out unchanged as the event's batch and image index, under
        // code 29 and the PREVIEW type.
        CommunicationEvent event = new CommunicationEvent();

        event.setBatchIndex(batchIndex);
        event.setImageIndex(frameIndex);
        event.setFrom(EventFrom.IMAGEI);
        event.setCode(29);
        event.setType(CommunicationEvent.Type.PREVIEW);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        return 0;
    }


    @Override
    public int uploadData(MutilMediaInfo stMutilMediaInfo, int datasize, boolean isTransFinished, byte[] data,
                          Ice.Current __current) {
        return 0;
    }

    @Override
    public int setImageCtrl(String s, ImageCtrl imageCtrl, Ice.Current current) {
        return 0;
    }

    @Override
    public int cancelBatch(int i, Ice.Current current) {
        LogUtils.log(TAG, " Received to cancelBatch message");
        return 0;
    }


}
