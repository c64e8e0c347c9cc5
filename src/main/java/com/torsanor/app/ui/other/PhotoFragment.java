/*
 * Shows a list of image URLs as swipeable pages with a "2/5" style counter, and lets the user
 * replace their own image. onCreate reads the arguments, onViewCreated builds a pager that makes
 * one ImageView per page and keeps the counter in step with the page, and a tap on any image goes
 * back. With isMyself the change button starts a single-image pick; onActivityResult forwards the
 * first picked resource to the caller and closes.
 */
package com.torsanor.app.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsanor.app.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;

import java.util.ArrayList;

/**
 * 图片浏览界面. Pages through the "urls" argument starting at "position"; a tap on an image closes
 * the page. With "isMyself" the shown avatar can be replaced: the image picked goes back to the
 * caller under "select_result".
 */
public class PhotoFragment extends BaseFragment {

    /**
     * Request code of the image pick; onActivityResult ignores every other code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Starts empty so a missing urls argument yields zero pages instead of a null list.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private int position;
    private boolean isMyself;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getStringArrayList("urls") != null) {
                urls = args.getStringArrayList("urls");
            }
            position = args.getInt("position", 0);
            isMyself = args.getBoolean("isMyself", false);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        final TextView indicator = (TextView) view.findViewById(R.id.indicator);
        View change = view.findViewById(R.id.change_avatar);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a key matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide is tied to this fragment, and the placeholder shows until the URL loads.
                Glide.with(PhotoFragment.this).load(urls.get(index)).placeholder(R.drawable.ic_default_image).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any image goes back, closing the viewer.
                        getActivity().onBackPressed();
                    }
                });
                // The pager shows only views its adapter adds to the container.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Removes the page view the pager no longer keeps.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Counter is one-based: page index 2 of 5 reads "3/5".
                indicator.setText(String.format("%s/%s", index + 1, urls.size()));
            }
        });
        // Hidden for a single image, or none, since there is nothing to count.
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        // Set here too because moving to the page already shown fires no page-change callback, as
        // with position 0.
        indicator.setText(String.format("%s/%s", position + 1, urls.size()));
        pager.setCurrentItem(position);

        // Only the user's own image offers a change.
        change.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 0);
                // Asks the picker for at most one image.
                bundle.putInt("max_select_count", 1);
                requestCameraAndStorage(bundle, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and an empty reply.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Resource> resources = (ArrayList<Resource>) data.getSerializableExtra("select_result");
        // Nothing picked leaves the viewer open.
        if (resources == null || resources.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // Only the first resource is sent; the pick allowed one anyway.
        intent.putExtra("select_result", resources.get(0));
        getActivity().setResult(Activity.RESULT_OK, intent);
        // The result is set first so it is in place when the screen closes.
        getActivity().onBackPressed();
    }

    @Override
    protected String getPageName() {
        return "图片浏览界面";
    }
}
