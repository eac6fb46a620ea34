/*
 * Stand-in for the native player behind com.evmenex.video.SDNativeView (its "native" library,
 * built with FFmpeg) and for the "msend" library of com.evmenex.screensender.SenderService.
 * It decodes no video: startVideo fetches the stream URL over HTTP on a thread of its own, reads
 * the width and height from the FLV's onMetaData, and reports them through the view's own Java
 * callbacks (onVideoSizeChanged, onPrepared, onInfo with the bytes read, onError when the fetch
 * fails). putMiceEvent and putKeyEvent append a line to the file named by the Java system
 * property sdnative.event.log, or else by the environment variable SDNATIVE_EVENT_LOG, when set.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static JavaVM *vm;
static volatile int running;
static volatile long bytesRead;
static pthread_t worker;
static jobject view;

JNIEXPORT jint JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

static void call(JNIEnv *env, const char *name, const char *sig, int a, int b) {
    jclass cls = (*env)->GetObjectClass(env, view);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    if (strcmp(sig, "()V") == 0) (*env)->CallVoidMethod(env, view, m);
    else if (strcmp(sig, "(I)V") == 0) (*env)->CallVoidMethod(env, view, m, a);
    else (*env)->CallVoidMethod(env, view, m, a, b);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

/* Reads the AMF0 number that follows the property name in an onMetaData tag. */
static int amfNumber(const unsigned char *buf, long len, const char *name) {
    size_t n = strlen(name);
    for (long i = 2; i + (long) n + 9 <= len; i++) {
        if (buf[i - 2] == 0 && buf[i - 1] == n && memcmp(buf + i, name, n) == 0 && buf[i + n] == 0) {
            unsigned char be[8];
            for (int k = 0; k < 8; k++) be[k] = buf[i + n + 8 - k];
            double d;
            memcpy(&d, be, 8);
            return (int) d;
        }
    }
    return 0;
}

static void *fetch(void *arg) {
    char *url = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    char host[256] = {0}, path[1024] = "/", port[16] = "80";
    const char *p = strstr(url, "://");
    p = p ? p + 3 : url;
    size_t hl = strcspn(p, ":/");
    memcpy(host, p, hl < sizeof host - 1 ? hl : sizeof host - 1);
    p += hl;
    if (*p == ':') { p++; size_t pl = strcspn(p, "/"); memcpy(port, p, pl < 15 ? pl : 15); port[pl < 15 ? pl : 15] = 0; p += pl; }
    if (*p == '/') snprintf(path, sizeof path, "%s", p);
    struct addrinfo hints = {0}, *ai = NULL;
    hints.ai_socktype = SOCK_STREAM;
    int fd = -1;
    if (getaddrinfo(host, port, &hints, &ai) == 0) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) { close(fd); fd = -1; }
        freeaddrinfo(ai);
    }
    if (fd < 0) {
        call(env, "onError", "(I)V", -1, 0);
    } else {
        char req[1400];
        int rl = snprintf(req, sizeof req, "GET %s HTTP/1.1\r\nHost: %s:%s\r\nConnection: close\r\n\r\n", path, host, port);
        send(fd, req, rl, 0);
        unsigned char *buf = malloc(65536);
        long len = 0;
        int prepared = 0;
        ssize_t r;
        while (running && (r = recv(fd, buf + (len < 65536 - 4096 ? len : 0), 4096, 0)) > 0) {
            if (len < 65536 - 4096) len += r;
            bytesRead += r;
            if (!prepared) {
                int w = amfNumber(buf, len, "width"), h = amfNumber(buf, len, "height");
                if (w > 0 && h > 0) {
                    call(env, "onVideoSizeChanged", "(II)V", w, h);
                    call(env, "onPrepared", "()V", 0, 0);
                    prepared = 1;
                }
            }
            call(env, "onInfo", "(I)V", (int) bytesRead, 0);
        }
        free(buf);
        close(fd);
        if (running) call(env, "onCompletion", "(I)V", 0, 0);
    }
    free(url);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void logEvent(JNIEnv *env, const char *fmt, int a, int b, int c, int d, int e) {
    /* The Java system property sdnative.event.log, else the environment variable. */
    char file[1024] = {0};
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "sdnative.event.log"));
    if (value != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(file, sizeof file, "%s", s);
        (*env)->ReleaseStringUTFChars(env, value, s);
    } else if (getenv("SDNATIVE_EVENT_LOG") != NULL) {
        snprintf(file, sizeof file, "%s", getenv("SDNATIVE_EVENT_LOG"));
    }
    if (file[0] == 0) return;
    FILE *f = fopen(file, "a");
    if (f == NULL) return;
    fprintf(f, fmt, a, b, c, d, e);
    fclose(f);
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_initSurface(JNIEnv *env, jobject self, jobject surface, jint sdk, jint w, jint h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_destroySurface(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_stopVideo(JNIEnv *env, jobject self) {
    if (running) {
        running = 0;
        pthread_join(worker, NULL);
        (*env)->DeleteGlobalRef(env, view);
        view = NULL;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_startVideo(JNIEnv *env, jobject self, jstring file) {
    Java_com_evmenex_video_SDNativeView_stopVideo(env, self);
    const char *s = (*env)->GetStringUTFChars(env, file, NULL);
    char *url = strdup(s);
    (*env)->ReleaseStringUTFChars(env, file, s);
    view = (*env)->NewGlobalRef(env, self);
    running = 1;
    bytesRead = 0;
    return pthread_create(&worker, NULL, fetch, url);
}

JNIEXPORT jintArray JNICALL Java_com_evmenex_video_SDNativeView_getStatisticInfo(JNIEnv *env, jclass cls) {
    jint info[2] = {running, (jint) bytesRead};
    jintArray out = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, out, 0, 2, info);
    return out;
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_putKeyEvent(JNIEnv *env, jobject self, jint code, jint act) {
    logEvent(env, "key %d %d\n", code, act, 0, 0, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_video_SDNativeView_putMiceEvent(JNIEnv *env, jobject self, jint type, jint x, jint y, jint w, jint h) {
    logEvent(env, "mice %d %d %d %d %d\n", type, x, y, w, h);
    return 0;
}

/* com.evmenex.screensender.SenderService ("msend"): no mirror runs; the status says stopped. */
JNIEXPORT jint JNICALL Java_com_evmenex_screensender_SenderService_startMirrorService(JNIEnv *env, jobject self, jint mode, jint w, jint h, jint enc) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_evmenex_screensender_SenderService_stopMirrorService(JNIEnv *env, jclass cls, jint now) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_screensender_SenderService_setEncMode(JNIEnv *env, jclass cls, jint mode) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evmenex_screensender_SenderService_getMirrorServiceStatus(JNIEnv *env, jobject self) {
    return 0;
}
