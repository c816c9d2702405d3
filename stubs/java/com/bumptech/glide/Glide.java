// Stand-in for the Glide image loader: the chain with(...).load(url).into(view) loads and shows nothing.
package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

public class Glide {
    private static final Glide instance = new Glide();

    public static Glide with(Activity activity) {
        return instance;
    }

    public Glide load(String url) {
        return this;
    }

    /**
     * Shows nothing; the real Glide loads the image into the view.
     */
    public void into(ImageView view) {
    }
}
