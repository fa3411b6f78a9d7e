/*
 * Checks under Robolectric that CachedAppProcessor keeps an App across save and prepare: the icon,
 * the order and count of its images, the images flag, and a miss for an app never saved. Each test
 * uses its own app id, so one test's rows and files don't feed another's assertions.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.crosspromote.model.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CachedAppProcessorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CachedAppProcessor processor =
            new CachedAppProcessor(new AppDatabase(context), new AppIconCache(context));

    /**
     * The height is fixed at 2 and the bitmap is filled with one color, so its width and the pixel
     * at (0, 0) are enough to tell saved bitmaps apart after the round trip.
     */
    private static Bitmap bitmap(int width, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void savedAppComesBackWithIconAndImagesInOrder() throws Exception {
        App app = new App("a", 7, true);
        app.setIcon(bitmap(4, Color.RED));
        // Image i gets width i + 1 and colors[i], so the third is 3 wide and yellow; the checks
        // after loading prove both the count and the order.
        int[] colors = {Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            app.addImage(bitmap(i + 1, colors[i]));
        }
        processor.save(app);

        // The icon is expected as a file with exactly this name in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "0cc175b9c0f1b6a831c399e269772661_ic_x7").exists());
        assertTrue(processor.isCached(app));
        assertTrue(processor.hasImages(app));
        // A fresh App holding only its id, icon id and flag is passed in, so everything asserted
        // below must come from what save stored.
        App loaded = processor.prepare(new App("a", 7, true));
        assertEquals(4, loaded.getIcon().getWidth());
        assertEquals(Color.RED, loaded.getIcon().getPixel(0, 0));
        assertEquals(3, loaded.getImages().size());
        for (int i = 0; i < colors.length; i++) {
            assertEquals(i + 1, loaded.getImages().get(i).getWidth());
            assertEquals(colors[i], loaded.getImages().get(i).getPixel(0, 0));
        }
    }

    @Test
    public void savingFewerImagesDropsTheOldOnes() throws Exception {
        App app = new App("b", 1, true);
        app.setIcon(bitmap(1, Color.RED));
        app.addImage(bitmap(1, Color.GREEN));
        app.addImage(bitmap(2, Color.BLUE));
        processor.save(app);
        App fewer = new App("b", 1, true);
        fewer.setIcon(bitmap(1, Color.RED));
        fewer.addImage(bitmap(3, Color.YELLOW));
        // This save has one image where the first had two, and only the new 3-wide image may come
        // back.
        processor.save(fewer);

        App loaded = processor.prepare(new App("b", 1, true));
        assertEquals(1, loaded.getImages().size());
        assertEquals(3, loaded.getImages().get(0).getWidth());
    }

    @Test
    public void appNeverSavedIsAMiss() throws Exception {
        App app = new App("never", 1, false);
        assertFalse(processor.isCached(app));
        assertFalse(processor.hasImages(app));
        // For an id with no stored row, prepare must throw FilterException, and fail() catches the
        // case where it returns instead.
        try {
            processor.prepare(app);
            fail();
        } catch (FilterException expected) {
        }
    }

    @Test
    public void appWithoutImagesComesBackWithIconOnly() throws Exception {
        App app = new App("plain", 2, false);
        app.setIcon(bitmap(3, Color.BLACK));
        processor.save(app);

        assertTrue(processor.isCached(app));
        assertFalse(processor.hasImages(app));
        App loaded = processor.prepare(new App("plain", 2, false));
        assertEquals(3, loaded.getIcon().getWidth());
        assertTrue(loaded.getImages().isEmpty());
    }
}
