package com.bratador;

import android.app.Application;

import com.bratador.application.SampleApplication;
import com.bratador.base.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application boots and hands over to SungoApplication, which starts the program's parts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationRunsSungoApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SampleApplication);
        assertSame(app, MyApplication.getContext());
    }
}
