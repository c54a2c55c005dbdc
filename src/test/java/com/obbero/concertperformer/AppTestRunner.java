package com.obbero.concertperformer;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ApiServer;

/**
 * RobolectricTestRunner that leaves org.apache.http.* and the API server stand-in to the normal
 * class path, and points the app at the stand-in.
 *
 * <p>android-all 15 still carries a partial legacy copy of org.apache.http (HttpParams,
 * HttpConnectionParams, conn.ssl.SSLSocketFactory, ...), and the sandbox class loader takes a
 * class from android-all before the class path: mixed with httpcore 4.4/httpclient 4.5 that
 * gives NoSuchMethodError/NoSuchFieldError. Not acquiring the package makes the sandbox
 * delegate it to the JVM's class loader, where httpcore/httpclient come before android-all.
 * The server package is left out too, so one server (started here, on a free port, unless the
 * setting concertperformer.server names another) serves every test of the JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws Exception {
        super(testClass);
        if (System.getProperty("concertperformer.server") == null) {
            System.setProperty("concertperformer.server", ApiServer.shared().address());
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("server.")
                .build();
    }
}
