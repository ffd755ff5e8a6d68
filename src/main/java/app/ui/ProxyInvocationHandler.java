/*
 * Builds dynamic ClosableStream proxies whose calls go to a ResponseHolder. The proxy class
 * constructor is looked up once when the class loads. invoke handles close itself by closing the
 * entity's content stream when the entity is streaming, and passes every other method to the
 * holder by reflection. If the holder throws, invoke rethrows that exception rather than the
 * reflective wrapper.
 */
package app.ui;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyInvocationHandler implements InvocationHandler {
    public static final Constructor proxyConstructor;
    public final ResponseHolder target;

    static {
        try {
            // If the InvocationHandler constructor cannot be found, class initialisation fails
            // with an unchecked IllegalStateException instead of a checked exception.
            proxyConstructor = Proxy.getProxyClass(ProxyInvocationHandler.class.getClassLoader(), ClosableStream.class)
                    .getConstructor(InvocationHandler.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    public ProxyInvocationHandler(ResponseHolder holder) {
        target = holder;
    }

    // Any non-null proxy instance is rejected as a failed cast.
    public static void applyProxy(ResponseHolder holder) {
        try {
            if (proxyConstructor.newInstance(new ProxyInvocationHandler(holder)) != null) {
                throw new ClassCastException();
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
         if (method.getName().equals("close")) {
             // close() only releases the streaming entity's content
             ContentEntity entity = target.getEntity();
             // A non-streaming entity, or a null entity or null content, makes close do nothing.
             if (entity != null && entity.isStreaming()) {
                 InputStream inputStream = entity.getContent();
                 if (inputStream != null) {
                     inputStream.close();
                 }
             }
         } else {
             try {
                 // Method.invoke requires the holder to be an instance of the method's declaring
                 // type, so a proxied method the holder does not implement fails with
                 // IllegalArgumentException.
                 return method.invoke(target, args);
             } catch (InvocationTargetException e) {
                 // The cause is rethrown so callers get the holder's own exception; the wrapper is
                 // thrown only when it has no cause.
                 Throwable t = e.getCause();
                 if (t != null) {
                     throw t;
                 }
                 throw e;
             }
         }
         // Only the close branch reaches this line, and null is the return value for a void
         // method.
         return null;
    }
}
