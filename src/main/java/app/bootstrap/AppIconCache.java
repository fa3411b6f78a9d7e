package app.bootstrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.crosspromote.model.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Caches app icons and images as PNG files in the app's private files directory, named from the
 * MD5 of the app id.
 */
public class AppIconCache implements AppProcessor {

    private Context context;

    public AppIconCache(Context context) {
        this.context = context;
    }

    /**
     * @param app
     * @return True if icon bitmap exists in files directory
     */
    public boolean hasCachedFiles(App app) {
        File dir = context.getFilesDir();
        final String key = buildFileKey(app);
        // Matches by substring, so any file whose name contains the key counts as cached.
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return key != null && filename.contains(key);
            }
        });

        // listFiles returns null if the directory cannot be read, so this line would then throw.
        return 0 != files.length;
    }

    private String buildIconSuffix(App app) {
        return "_ic_x" + app.getIconId();
    }

    /**
     * @param app
     * @return MD5 string key based on app data
     */
    private String buildFileKey(App app) {
        String key = null;
        try {
            key = md5Hex(app.getId()) + buildIconSuffix(app);
        } catch (Exception e) {
        }

        return key;
    }

    /**
     * @param app
     * @return Returns true if images exist for specified app
     */
    public boolean hasImagesFor(App app) {
        try {
            String prefix = md5Hex(app.getId()) + "_" + decodeString((byte) 0, (short) 0, 0) + "_";
            File dir = context.getFilesDir();
            File[] files = dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return filename != null && filename.contains(prefix);
                }
            });

            return files.length != 0;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * @param app
     * @throws Exception When files could not be saved
     */
    public void save(App app) throws Exception {
        saveBitmap(app.getIcon(), buildFileKey(app));
        saveImages(app);
    }

    /**
     * @param app
     * @throws Exception When image files could not be saved
     */
    private void saveImages(App app) throws Exception {
        List<Bitmap> images = app.getImages();
        // Images are stored as prefix + index, starting at 0.
        String prefix = md5Hex(app.getId()) + "_" + decodeString((byte) 0, (short) 0, 0) + "_";
        for (int i = 0; i < images.size(); i++) {
            saveBitmap(images.get(i), prefix + i);
        }
        // Files left from an earlier save with more images are removed.
        for (int i = images.size(); context.deleteFile(prefix + i); i++) {
        }
    }

    /**
     * Quality 100 is ignored for PNG, which is lossless.
     */
    private void saveBitmap(Bitmap bitmap, String fileName) throws Exception {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
    }

    @Override
    public App prepare(App app) throws Exception {
        loadIcon(app);
        if (app.hasImages()) {
            loadImages(app);
        }

        return app;
    }

    private Bitmap readBitmap(String filename) throws Exception {
        InputStream in;
        try {
            in = context.openFileInput(filename);
        } catch (FileNotFoundException e) {
            // A missing file is a cache miss.
            throw new FilterException();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();

        return bitmap;
    }

    private void loadImages(App app) throws Exception {
        final String prefix = md5Hex(app.getId()) + "_" + decodeString((byte) 0, (short) 0, 0) + "_";
        File dir = context.getFilesDir();
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename != null && filename.contains(prefix);
            }
        });
        // Having no image files counts as a cache miss and throws, which stops prepare.
        if (files.length == 0) {
            throw new FilterException();
        }
        // Images load by their index, in the order they were saved.
        for (int i = 0; i < files.length; i++) {
            app.addImage(readBitmap(prefix + i));
        }
    }

    private void loadIcon(App app) throws Exception {
        Bitmap bitmap = readBitmap(buildFileKey(app));
        // A file that cannot be decoded counts as a miss, the same as a missing file.
        if (bitmap == null) {
            throw new FilterException();
        }

        app.setIcon(bitmap);
    }

    private String md5Hex(String text) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("md5");
        byte[] digest = md.digest(text.getBytes());
        StringBuilder hexString = new StringBuilder();
        for (byte aDigest : digest) {
            // Adding 0x100 keeps two hex digits per byte, e.g. 0x0A gives "10a", of which "0a" is
            // appended.
            hexString.append(Integer.toHexString(0xFF & aDigest | 0x100).substring(1, 3));
        }

        return hexString.toString();
    }


    // Data used to decode the image file name part
    private static final byte[] CODE_TABLE = {32, 83, 95, -81};

    /**
     * With all arguments 0, the result is one character with the value 112.
     */
    private static String decodeString(byte i, short k, int j) {
        int length = 1 - k * 3;
        int value = 112 - i * 3;
        int index = 4 - j * 2;
        byte[] b = new byte[length];
        if (CODE_TABLE == null) {
            value -= index++;
        }
        for (int pos = 0; ; pos++) {
            b[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(b, 0);
            }
            value -= CODE_TABLE[index];
            index++;
        }
    }

}
