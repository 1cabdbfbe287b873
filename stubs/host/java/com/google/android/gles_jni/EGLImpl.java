// Stand-in for Android's com.google.android.gles_jni.EGLImpl (test scope, device stand-in): the
// real one is native. This one offers one OpenGL ES 2 config (RGBA8888, depth 16) and answers
// success to every call, so libGDX's AndroidGraphics can start on the host JVM.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Every call succeeds and returns the same shared display, config, surface and context objects, so
 * nothing is really created, made current or destroyed; unlike a real EGL, eglChooseConfig ignores
 * the requested attributes and reports one config, and eglGetError always reports success.
 */
public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private static final EGLSurface SURFACE = new EGLSurface() { };
    private static final EGLContext CONTEXT = new EGLContextImpl(1);

    public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0)
            configs[0] = CONFIG;
        if (count != null)
            count[0] = 1;
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
            case EGL_ALPHA_SIZE:
                value[0] = 8;
                break;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                break;
            case EGL_RENDERABLE_TYPE:
                value[0] = 4; // EGL_OPENGL_ES2_BIT
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        if (version != null && version.length >= 2) {
            version[0] = 1;
            version[1] = 4;
        }
        return true;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    public EGLContext eglGetCurrentContext() { return CONTEXT; }
    public EGLSurface eglGetCurrentSurface(int readDraw) { return SURFACE; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return CONTEXT; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] a) { return SURFACE; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] a) { return SURFACE; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }

    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) {
        value[0] = 0;
        return true;
    }

    /**
     * Gives an empty string for every name, where a real EGL returns its vendor, version and
     * extension strings.
     */
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public int eglGetError() { return EGL_SUCCESS; }
}
