/*
 * Sends files to a remote computer through Ice proxies from IceProxyManager, and sends commands
 * that show, rotate, scale, pan, go back in or quit an image view there. transferFile sends a
 * small image in one call, and any other file in chunks of 524288 bytes. Its results come back
 * later through TransferCallback, on whatever thread runs the completion callbacks. All transfer
 * state is static and shared: count, cancelled, the list of pending chunk callbacks, the list of
 * in-flight tasks, and per-batch chunk counts. Call setBatchCount before the batch's transferFile
 * calls; cancelTransfer acts on the lists transferFile fills.
 */
package com.renroria.communication.business;

import Ice.h;
import Ice.l;

import android.util.Log;

import com.renroria.communication.bean.RotateImageBean;
import com.renroria.communication.callback.ResultCallback;
import com.renroria.communication.command.PenCommands;
import com.renroria.communication.ice.autocode.FileTransferPrx;
import com.renroria.communication.ice.autocode.ImageCtrl;
import com.renroria.communication.ice.proxy.IceProxyManager;
import com.renroria.library.config.ConfigBuilder;
import com.renroria.library.utils.DeviceUtils;
import com.renroria.library.utils.LogUtils;
import com.renroria.library.utils.TransferCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageBusiness {

    private static ImageCtrl imagePrx;
    /**
     * Refreshed on every transferFile call; endTransfer uses whatever proxy the latest call
     * stored.
     */
    private static FileTransferPrx transferPrx;
    /**
     * Chunk callbacks issued but not yet completed. Its size caps chunks in flight at 18, and
     * cancelTransfer clears it so later chunk completions are ignored.
     */
    private static List<l> pendingCallbacks = Collections.synchronizedList(new ArrayList<l>());
    /**
     * Handles returned by begin_transfer, kept so cancelTransfer can reach every send still
     * running. Being copy-on-write, it can be iterated while callbacks remove entries.
     */
    private static CopyOnWriteArrayList<h> transferTasks = new CopyOnWriteArrayList<>();
    /**
     * Number of acknowledged chunks per batch id. It is reset to 0 when a chunked file starts.
     */
    private static ConcurrentMap<Integer, AtomicInteger> sentCountMap = new ConcurrentHashMap<>();
    /**
     * Files left in the batch. For example, after setBatchCount(3) the third completed file takes
     * it to 0 and reports finish as true.
     */
    public static int count;

    public static void setBatchCount(int total) {
        count = total;
    }

    /**
     * IMAGE files up to 524288 bytes go in one call; IMAGE chunks carry imageCount, index and
     * batchId, while OTHER chunks send -1 for all three.
     */
    public enum FileType {
        IMAGE, OTHER
    }

    /**
     * Checked before and during each transfer; this class only ever sets it to true.
     */
    public static boolean cancelled = false;

    /**
     * Collects the outcome of one transfer call; a call the computer failed is reported through
     * onError and gives false.
     */
    private static boolean endTransfer(h res, int batchId, TransferCallback callback) {
        try {
            // An Ice.Exception raised here is what marks the remote call as failed.
            transferPrx.end_transfer(res);
            return true;
        } catch (Ice.Exception e) {
            callback.onError(batchId);
            return false;
        }
    }

    /**
     * Returns true once the file has been handed to the proxy, not when it arrives. Delivery is
     * reported through callback. The chunk loop runs on the calling thread until every chunk is
     * queued or cancelled is set.
     */
    public static boolean transferFile(final String path, final int index,
                                final int batchId, FileType type, final int imageCount, final TransferCallback callback) {
        Log.e("DSA", path + "________________");
        // 判断一下cancelTransfer()执行完毕与否
        if (cancelled) {
            return false;
        }
        try {
            imagePrx = IceProxyManager.getImagePrx();
            transferPrx = IceProxyManager.getTransferPrx(true);
            FileInputStream f = null;
            try {
                LogUtils.d("batchIndex == " + index);
                File file = new File(path);
                f = new FileInputStream(file);
                // 文件长度
                final long fileLen = file.length();
                LogUtils.i("文件的大小 ==  " + fileLen);
                // An empty file is reported with code 4 rather than the batch id, and nothing is
                // sent.
                if (fileLen != 0) {
                    // For example, batch 7 and photo.jpg give "7-photo.jpg"; start and every
                    // begin_transfer use this name.
                    String targetName = batchId + "-" + file.getName();

                    // 判断一下cancelTransfer()执行完毕与否
                    if (!cancelled && transferPrx != null) {
                        // Announces the name and full length before any data is sent.
                        transferPrx.start(targetName, fileLen);
                    }

                    // 判断是文件还是图片
                    if (type == FileType.IMAGE
                            && fileLen <= 524288L) {
                        byte[] bytes = new byte[(int) file.length()];
                        f.read(bytes, 0, bytes.length);
                        h task = transferPrx
                                .begin_transfer(
                                        targetName,
                                        bytes,
                                        0,
                                        imageCount,
                                        index,
                                        batchId,
                                        new l() {
                                            @Override
                                            public void completed(h res) {
                                                // count holds the files left in the batch, and the
                                                // file that brings it to 0 reports finish.
                                                // Single-call sends pass false as the second
                                                // onComplete argument; chunked sends pass true.
                                                // A send the computer failed reports an error.
                                                transferTasks.remove(res);
                                                if (!endTransfer(res, batchId, callback)) {
                                                    return;
                                                }
                                                count--;
                                                boolean finish = (count == 0);
                                                callback.onComplete(batchId,
                                                        false, finish);
                                            }

                                        });
                        // Stored so cancelTransfer can reach this single-call send.
                        transferTasks.add(task);
                    } else {
                        // 块总数
                        int totalSegments = (int) Math.ceil(fileLen
                                / 524288.0);
                        // Reused each round. A full read passes this array itself; a short final
                        // read is copied to its exact length so no stale bytes are sent.
                        byte[] bytes = new byte[524288];
                        int position = 0;

                        sentCountMap.put(batchId, new AtomicInteger(0));
                        while (true) {
                            // 判断一下cancelTransfer()执行完毕与否
                            if (cancelled) {
                                break;
                            }
                            // 未完成的块过多时等待
                            if (pendingCallbacks.size() >= 18) {
                                continue;
                            }
                            // Returns the number of bytes read, or -1 at end of file, which ends
                            // the loop.
                            int result = f.read(bytes);
                            if (result == -1)
                                break;

                            final int total = totalSegments;
                            final byte[] data = result == bytes.length ? bytes
                                    : Arrays.copyOf(bytes, result);
                            l chunkCallback = new l() {
                                @Override
                                public void completed(h res) {
                                    // An empty list means cancelTransfer has run, so a late
                                    // completion changes no progress and no count. Removing this
                                    // callback frees a slot for the read loop.
                                    if (pendingCallbacks.size() > 0) {
                                        transferTasks.remove(res);
                                        pendingCallbacks.remove(this);
                                        // A chunk the computer failed is not counted as sent.
                                        if (!endTransfer(res, batchId, callback)) {
                                            return;
                                        }

                                        AtomicInteger sentCount = sentCountMap
                                                .get(batchId);
                                        sentCount.addAndGet(1);
                                        // Fraction of the file acknowledged, to 3 decimals. For
                                        // 1,200,000 bytes, one chunk gives 524288/1200000 = 0.437
                                        // and two give 0.874. Chunks may finish out of order, so
                                        // this counts acknowledgements, not positions.
                                        double percentage = new BigDecimal(
                                                (double) (sentCount.get()
                                                        * 1024L * 512L)
                                                        / fileLen).setScale(3,
                                                BigDecimal.ROUND_HALF_DOWN)
                                                .doubleValue();
                                        // The third of 3 acknowledgements reports exactly 1.0
                                        // rather than the computed 1.311, then counts this file as
                                        // done.
                                        if (sentCount.get() == total) {
                                            callback.onProgress(
                                                    1.0F, batchId);
                                            count--;
                                            boolean finish = (count == 0);
                                            callback.onComplete(batchId,
                                                    true, finish);
                                        } else {
                                            callback.onProgress(
                                                    (float) percentage, batchId);
                                        }
                                        sentCountMap.put(batchId, sentCount);
                                    }
                                }
                            };
                            h task;
                            switch (type) {
                                case IMAGE:
                                    // Byte offset of this chunk; position 2 starts at 1,048,576.
                                    task = transferPrx
                                            .begin_transfer(targetName, data,
                                                    position * 524288L,
                                                    imageCount, index, batchId,
                                                    chunkCallback);
                                    break;
                                default:
                                    task = transferPrx
                                            .begin_transfer(targetName, data,
                                                    position * 524288L,
                                                    -1, -1, -1, chunkCallback);
                                    break;
                            }

                            // 保存回调列表，以便kill掉当前传输任务
                            pendingCallbacks.add(chunkCallback);
                            transferTasks.add(task);
                            position++;
                        }
                    }
                } else {
                    callback.onError(4);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // With no transfer proxy, IceProxyManager is re-initialised from device info so
                // later calls can get one; this file still fails.
                if (transferPrx == null) {
                    IceProxyManager
                            .init(new ConfigBuilder(DeviceUtils.getDeviceInfo())
                                    .build());
                }
                callback.onError(batchId);
                return false;
            } finally {
                // Runs on every path, including the empty-file return. By then the chunk loop has
                // read all the data it sends.
                if (f != null) {
                    try {
                        f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        } catch (Ice.Exception e) {
            callback.onError(batchId);
            LogUtils.d("Throw Ice.Exception == " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns at once; the work runs on a new thread. The catch covers only starting that thread,
     * not anything thrown inside run.
     */
    public static void cancelTransfer(final int batchId, final String failPathes) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set first so running chunk loops stop queueing and later transferFile calls
                    // return false.
                    cancelled = true;
                    // Clearing this makes chunk callbacks skip their progress and completion
                    // reports.
                    pendingCallbacks.clear();
                    Iterator<h> it = transferTasks.iterator();
                    while (it.hasNext()) {
                        h task = it.next();
                        task.a();
                    }
                    transferTasks.clear();
                    // Runs after every stored task has been handled and the list emptied.
                    PenCommands.notifyTransferCancelled(batchId, failPathes);
                }
            }).start();
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Blocks the caller until show returns; failures are only logged.
     */
    public static void showImage(int pageIndex, int scenarioId) {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.show(pageIndex, scenarioId);
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Reports true or false through callback from a new thread. If no image proxy is available,
     * callback is never called.
     */
    public static void showImageAsync(final int pageIndex, final int scenarioId,
                                      final ResultCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    imagePrx = IceProxyManager.getImagePrx();
                    if (imagePrx != null) {
                        try {
                            imagePrx.show(pageIndex, scenarioId);

                            if (callback != null)
                                callback.onResult(true);
                        } catch (Ice.Exception e) {
                            LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                            if (callback != null)
                                callback.onResult(false);
                        }
                    }
                }
            }).start();
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
            if (callback != null)
                callback.onResult(false);
        }
    }

    /**
     * Starts the rotation without waiting and without collecting its result.
     */
    public static void rotateImage(double degree) {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.begin_rotate(degree);
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Goes through RotateImageBean with scenario and command ids, not through imagePrx. The
     * constructor takes index before degree.
     */
    public static void rotateImageForIndex(int degree, int index, int direction) {
        RotateImageBean rotateImageBean = new RotateImageBean(index, degree, direction);
        rotateImageBean.sendAsync("ID_SCENARIO_IMAGE", "ID_IMAGE_ROTATEFORINDEX");
    }

    /**
     * The two fixed zeros sit between the deltas and the translation in the begin_scaleEx
     * arguments.
     */
    public static void scaleImage(double zoomFactor, float deltaX, float deltaY,
                                  float transX, float transY) {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.begin_scaleEx(zoomFactor, deltaX, deltaY, 0, 0,
                            transX, transY);
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            } else {
                LogUtils.d("imagePrx is NULL");
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Forwards the real and virtual screen sizes and offsets in the same order without changing
     * them.
     */
    public static void roamRect(double screenWidth, double screenHeight,
                                double screenBorderLeft, double screenBorderTop,
                                double virtualScreenWidth, double virtualScreenHeight,
                                double virtualScreenLeft, double virtualScreenTop) {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.begin_roamRect(screenWidth, screenHeight,
                            screenBorderLeft, screenBorderTop,
                            virtualScreenWidth, virtualScreenHeight,
                            virtualScreenLeft, virtualScreenTop);
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            } else {
                LogUtils.d("imagePrx is NULL");
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Starts the back command without waiting; failures are only logged.
     */
    public static void goBack() {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.begin_back();
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            } else {
                LogUtils.d("imagePrx is NULL");
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }

    /**
     * Starts the quit command without waiting; failures are only logged.
     */
    public static void quitImage() {
        try {
            imagePrx = IceProxyManager.getImagePrx();
            if (imagePrx != null) {
                try {
                    imagePrx.begin_quit();
                } catch (Ice.Exception e) {
                    LogUtils.d("Throw Ice.Exception == " + e.getMessage());
                }
            } else {
                LogUtils.d("imagePrx is NULL");
            }
        } catch (Ice.Exception e) {
            LogUtils.i("Throws Ice.Exception ==" + e.getMessage());
        }
    }
}
