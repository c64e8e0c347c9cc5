/*
 * Shows a list of resources as full-screen swipeable pages. Each page is a new ImageView, filled
 * by Glide from a local file or a URL, and a tap on it toggles the immersive helper. Views are not
 * recycled. instantiateItem adds the view and returns the view itself as the page key, so
 * isViewFromObject compares by identity and destroyItem only detaches it. Loads are tied to the
 * fragment through Glide.with(fragment).
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvezo.view.immersive.ImmersiveHelper;

import java.io.File;
import java.util.List;

/**
 * One full-screen image per page. A tap on an image shows or hides the header and footer.
 */
class PreviewAdapter extends PagerAdapter {

    private final Activity activity;
    private final PreviewFragment fragment;
    private final List<Resource> resources;
    private final ImmersiveHelper immersiveHelper;

    PreviewAdapter(Activity activity, PreviewFragment fragment, List<Resource> resources, ImmersiveHelper immersiveHelper) {
        this.activity = activity;
        this.fragment = fragment;
        this.resources = resources;
        this.immersiveHelper = immersiveHelper;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return resources == null ? 0 : resources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key made in instantiateItem is the ImageView itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = resources.get(position).getFilePath();
        // Paths that start with "http" (https too) go to Glide as strings, to be fetched as URLs.
        // Other non-null paths are wrapped in a File. A null path takes the else branch.
        if (path != null && !path.startsWith("http")) {
            Glide.with(fragment).load(new File(path)).into(imageView);
        } else {
            Glide.with(fragment).load(path).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is optional; without it a tap does nothing.
                if (immersiveHelper != null) {
                    immersiveHelper.toggle();
                }
            }
        });
        // The page fills the pager, and FIT_CENTER then letterboxes the image inside it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
