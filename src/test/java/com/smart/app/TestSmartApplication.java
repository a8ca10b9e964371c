package com.smart.app;

/**
 * The Application of every test: Robolectric takes the manifest's application class with "Test" before its name when
 * there is one. Robolectric keeps static fields between tests, so whatever test ran before (with AppTestRule or
 * not), the process-wide objects its app built are forgotten first, as in a new process; then the app's start runs.
 */
public class TestSmartApplication extends SmartApplication {

    @Override
    public void onCreate() {
        AppTestRule.forgetProcess();
        super.onCreate();
    }
}
