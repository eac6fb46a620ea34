// Stand-in for org.webrtc.EglBase (WebRTC for Android; its native engine and EGL do not run on the
// JVM). Holds a shared rendering context handle that factories and renderers are given.
package org.webrtc;

public class EglBase {
    /** The shared context handed to encoder/decoder factories, capture helpers and renderers. */
    public static class Context {
        private final EglBase owner;

        Context(EglBase owner) {
            this.owner = owner;
        }

        public boolean isReleased() {
            return owner.released;
        }
    }

    private final Context context = new Context(this);
    private volatile boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
