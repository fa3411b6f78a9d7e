package com.android.crosspromote.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One cross-promoted app: its id, icon and images.
 */
public class App {

    private String id;
    private int iconId;
    /**
     * Says the app comes with images; kept apart from the images list, which may still be empty.
     */
    private boolean hasImages;
    private Bitmap icon;
    /**
     * Starts empty and addImage appends, so order is kept. getImages returns this list itself.
     */
    private List<Bitmap> images = new ArrayList<>();

    /**
     * icon starts null and images empty; only the stored fields are set here.
     */
    public App(String id, int iconId, boolean hasImages) {
        this.id = id;
        this.iconId = iconId;
        this.hasImages = hasImages;
    }

    public String getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * @return True if the app comes with images, whether or not they are loaded yet
     */
    public boolean hasImages() {
        return hasImages;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public List<Bitmap> getImages() {
        return images;
    }

    public void addImage(Bitmap image) {
        images.add(image);
    }
}
