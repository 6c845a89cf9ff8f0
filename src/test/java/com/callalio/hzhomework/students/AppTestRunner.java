package com.callalio.hzhomework.students;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import stubserver.StubServer;

/**
 * Robolectric with the stand-in server up: the server's classes stay outside the sandboxes, so
 * every test class of the run talks to one server and one store.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    StubServer.start();
  }

  /** Each test class starts from the server's seed data, whatever the classes before it changed. */
  @Override
  public void run(RunNotifier notifier) {
    StubServer.resetForTest();
    super.run(notifier);
  }

  /**
   * tools.SharedPrefs and basemodule PrefsUtil keep the preferences of the application they first
   * saw in a static field, which outlives the test in a shared sandbox; every test has a new
   * application with empty preferences, so the fields are dropped before each test's application
   * starts. So is the default EventBus: the screens an earlier test left open (a device would have
   * destroyed them) stay registered there and would answer this test's events. Once the
   * application is up, FileDownloader's download services are handed to bindService (see
   * Flows.bindDownloadService).
   */
  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    clear(sandbox, "com.callalio.hzhomework.students.tools.SharedPrefs", "preferences");
    clear(sandbox, "com.callalio.hzhomewok.basemodule.util.PrefsUtil", "prefs");
    clear(sandbox, "de.greenrobot.event.EventBus", "defaultInstance");
    retrofitAsOnADevice(sandbox);
    super.beforeTest(sandbox, method, bootstrappedMethod);
    sandbox.getRobolectricClassLoader().loadClass("com.callalio.hzhomework.students.Flows")
        .getMethod("bindDownloadService").invoke(null);
  }

  /**
   * Retrofit answers on the main thread where the VM names itself Dalvik, as a device's does
   * (retrofit2.Platform decides once, when the class is initialised): the sandbox's Platform is
   * initialised under that name before the app runs.
   */
  private static void retrofitAsOnADevice(Sandbox sandbox) throws Exception {
    String vm = System.getProperty("java.vm.name");
    System.setProperty("java.vm.name", "Dalvik");
    try {
      Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
    } finally {
      System.setProperty("java.vm.name", vm);
    }
  }

  private static void clear(Sandbox sandbox, String className, String field) throws Exception {
    Field f = sandbox.getRobolectricClassLoader().loadClass(className).getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, null);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("stubserver.")
        .build();
  }
}
