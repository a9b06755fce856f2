package com.belvovik;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * The program's start, run under Robolectric against the stub server: it starts the application,
 * then each step places a widget or, doing React Native's part, calls a module, and prints what
 * it shows. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Example {
    @BeforeClass
    public static void startStubServer() throws Exception {
        System.out.println("stub server: " + StubServer.start());
    }

    @Test
    public void step01_application() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }
}
