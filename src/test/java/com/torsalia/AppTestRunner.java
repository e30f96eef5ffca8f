package com.torsalia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs every test in one sandbox, with the stand-in server started once and the app pointed at it
 * through the settings that the native library reads. The server and this runner stay outside
 * the sandbox, so tests and the runner see the same server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (server == null) {
                server = StubServer.start(0);
                System.setProperty("torsalia.xaddr", "http://127.0.0.1:" + server.port() + "/api/");
                System.setProperty("torsalia.xbaseaddr", "http://127.0.0.1:" + server.port() + "/");
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
