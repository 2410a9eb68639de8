package com.renbevia;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * README's start command, {@code mvn -q test -Dtest=AppStart}: boots the app in Robolectric with
 * the backend stand-in and writes the welcome screen to target/welcome-screen.png (StartTest).
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(StartTest.class)
public class AppStart {
}
