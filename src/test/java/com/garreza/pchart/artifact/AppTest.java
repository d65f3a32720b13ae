/*
 * Starts the application from the manifest under Robolectric and checks what startup leaves in
 * place. It checks the SDK level of the run and the package name. It checks that App.getContext
 * and MagicParams.context both hold this same application object. It also checks that the cache
 * temp path already exists as a directory.
 */
package com.garreza.pchart.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zero.magicshow.common.utils.MagicParams;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartsFromTheManifest() {
        assertEquals(35, android.os.Build.VERSION.SDK_INT);
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        assertSame(app, MagicParams.context);
        assertEquals("parkour.kupao.wallpapers", app.getPackageName());
        assertTrue(new File(app.getCacheTempPath()).isDirectory());
    }
}
