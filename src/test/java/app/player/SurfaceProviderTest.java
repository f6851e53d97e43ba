/*
 * Checks, under Robolectric, that every surface made on one Flutter texture gives the provider a
 * new output identity, that older surfaces stay usable, and that release ends all of them and sets
 * a final identity a second release leaves unchanged.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.Surface;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's video output: surfaces on a Flutter texture, each a new output identity. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceProviderTest {
    @Test
    public void replacedSurfacesLiveUntilReleaseWhichEndsTheIdentity() {
        SurfaceProvider provider = new SurfaceProvider(new FlutterRenderer().createSurfaceTexture());
        OutputIdentity none = provider.identity();
        Surface first = provider.createSurface();
        OutputIdentity firstIdentity = provider.identity();
        Surface second = provider.createSurface();

        assertNotEquals(none, firstIdentity);
        assertNotEquals(firstIdentity, provider.identity());
        // The first surface is still valid after the second one was made from the same texture;
        // the release below is what invalidates it.
        assertTrue(first.isValid());
        provider.release();
        OutputIdentity released = provider.identity();
        assertFalse(first.isValid());
        assertFalse(second.isValid());
        // Releasing twice must not move the identity again.
        provider.release();
        assertEquals(released, provider.identity());
    }
}
