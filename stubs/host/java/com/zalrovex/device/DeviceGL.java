// Stand-in for the device's OpenGL ES 2.0 driver (test scope): there is no GPU here, so every GL
// call answers success. It hands out ids for shaders, programs, textures and buffers, reports
// shaders compiled and programs linked, and draws nothing.
package com.zalrovex.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

final class DeviceGL implements InvocationHandler {
    private int nextId = 1;

    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new DeviceGL());
    }

    /** The GL10 handed to the renderer callbacks; libGDX only asks it for strings. */
    static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new DeviceGL());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glCreateShader":
            case "glCreateProgram":
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
                return nextId++;
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers": {
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++)
                    ids.put(ids.position() + i, nextId++);
                return null;
            }
            case "glGetShaderiv":
            case "glGetProgramiv": {
                // 1 only for the status queries, so programs have no active attributes or uniforms
                int name = (Integer) args[1];
                boolean status = name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS
                        || name == GL20.GL_VALIDATE_STATUS;
                IntBuffer value = (IntBuffer) args[2];
                value.put(value.position(), status ? 1 : 0);
                return null;
            }
            case "glGetIntegerv": {
                int name = (Integer) args[0];
                IntBuffer value = (IntBuffer) args[1];
                value.put(value.position(), name == GL20.GL_MAX_TEXTURE_SIZE ? 4096
                        : name == GL20.GL_MAX_VERTEX_ATTRIBS || name == GL20.GL_MAX_TEXTURE_IMAGE_UNITS
                        || name == GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS ? 16 : 0);
                return null;
            }
            case "glGetString": {
                int name = (Integer) args[0];
                return name == GL20.GL_VERSION ? "OpenGL ES 2.0 (device stand-in)" : name == GL20.GL_EXTENSIONS ? "" : "stand-in";
            }
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "DeviceGL";
            default:
        }
        Class<?> type = method.getReturnType();
        if (type == int.class)
            return 0;
        if (type == boolean.class)
            return false;
        if (type == float.class)
            return 0f;
        return type == String.class ? "" : null;
    }
}
