/*
 * Lets the user choose images from a three-column grid of the device's JPEG and PNG files, newest
 * first, or shoot a photo, then ends its activity with the choice as the result. Two lists drive
 * it: images is the grid and selected the choice, kept in step through each Resource's selected
 * flag, which the grid checkbox shows. Grid taps go through toggle, camera and preview answers
 * through onActivityResult, and every path that finishes with a choice calls returnResult. In
 * camera mode the gallery is never queried and the camera opens straight from onCreate.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.PhotoUtils;
import com.obvezo.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks images from the gallery or the camera. Arguments: "select_count_mode" (0 one image,
 * 1 several, 3 take one photo at once), "max_select_count" and "default_result" (the images
 * already chosen). The result carries the chosen images as an ArrayList of {@link Resource} under
 * "select_result".
 */
public class MediaPickerFragment extends BaseFragment {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int MODE_CAMERA = 3;

    /**
     * The request codes only need to differ, so onActivityResult can tell the camera from the
     * preview.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;

    private int mode;
    private int maxCount;
    /**
     * Grid data; adapter position p shows images[p - 1], since position 0 is the camera cell.
     */
    private final ArrayList<Resource> images = new ArrayList<>();
    /**
     * Kept in the order chosen; that order goes to the preview and into the result.
     */
    private final ArrayList<Resource> selected = new ArrayList<>();
    /**
     * Where the camera writes its photo; kept in the saved state because the activity may be
     * recreated while the camera app is in front.
     */
    private File photoFile;

    private RecyclerView list;
    private TextView previewText;
    private TextView countText;
    private TextView completeText;
    private MediaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the page's status bar view is sized for a see-through bar.
        ActivityHelper.init(getActivity());
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mode = args.getInt("select_count_mode", MODE_SINGLE);
        // A count of 0 or less becomes 1; without the argument the limit is 9.
        maxCount = Math.max(1, args.getInt("max_select_count", 9));
        ArrayList<Resource> defaults = (ArrayList<Resource>) args.getSerializable("default_result");
        if (defaults != null) {
            for (Resource resource : defaults) {
                // Preselected images count toward the limit and reach the preview and the result
                // even if the gallery query does not return them.
                resource.setIsSelected(true);
                selected.add(resource);
            }
        }
        // On recreation only the photo path comes back and the camera is not launched again, so a
        // pending photo is not followed by a second camera.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("photo_file");
            photoFile = path != null ? new File(path) : null;
        } else if (mode == MODE_CAMERA) {
            takePhoto();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_base_media_picker, container, false);
        list = (RecyclerView) view.findViewById(R.id.media_list);
        previewText = (TextView) view.findViewById(R.id.preview);
        countText = (TextView) view.findViewById(R.id.count);
        completeText = (TextView) view.findViewById(R.id.complete);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_close_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());

        adapter = new MediaAdapter();
        list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        list.setAdapter(adapter);
        // The footer with preview, count and complete shows only in multi mode; in the other modes
        // the first tap ends the page.
        view.findViewById(R.id.footer).setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // A copy, so the preview cannot change selected; its answer comes back through
                // onActivityResult.
                bundle.putSerializable("preview_list", new ArrayList<>(selected));
                ActivityLauncher.startFragmentForResult(MediaPickerFragment.this, PreviewFragment.class, bundle, REQUEST_PREVIEW);
            }
        });
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        // Sets the footer's disabled state before anything is chosen, or shows the count of
        // preselected images.
        updateCount();
        // Camera mode has no grid to fill.
        if (mode != MODE_CAMERA) {
            loadImages();
        }
    }

    private void loadImages() {
        // The loading view lies over the grid until the query answers.
        showLoading();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Resource>>() {
            @Override
            public void call(Subscriber<? super List<Resource>> subscriber) {
                List<Resource> result = new ArrayList<>();
                // Runs on an io thread; columns are read back by index, so 0, 1 and 2 must follow
                // the projection order: path, width, height.
                Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // A null cursor yields an empty list, leaving only the camera cell.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Resource resource = new Resource(cursor.getString(0));
                        resource.setWidth(cursor.getInt(1));
                        resource.setHeight(cursor.getInt(2));
                        result.add(resource);
                    }
                    cursor.close();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Resource>>() {
                    @Override
                    public void call(List<Resource> result) {
                        // Back on the main thread the whole list is replaced, then each image is
                        // marked if it is in selected, so preselected images show checked.
                        images.clear();
                        images.addAll(result);
                        for (Resource resource : images) {
                            resource.setIsSelected(selected.contains(resource));
                        }
                        adapter.notifyDataSetChanged();
                        showContent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        showError();
                    }
                });
        addCallback(subscription);
    }

    private void takePhoto() {
        // The target file is chosen before the intent and kept in photoFile, which
        // onActivityResult reads back.
        photoFile = PhotoUtils.createPhotoFile();
        Intent intent = PhotoUtils.buildCameraIntent(photoFile);
        // With no app to handle the intent the start throws; camera mode then finishes, as it has
        // nothing else to show.
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            LogUtils.logError(e);
            ToastUtils.showWarning("无法打开相机");
            if (mode == MODE_CAMERA) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A photo counts only if the camera reported OK and the file really exists.
            if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
                // Lets the gallery index the new photo.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
                Resource resource = new Resource(photoFile.getAbsolutePath());
                // In multi mode the photo goes to the top of the grid, right after the camera
                // cell, and is selected only if there is room: with a limit of 9 and 9 chosen, it
                // appears unchecked.
                if (mode == MODE_MULTI) {
                    if (selected.size() < maxCount) {
                        resource.setIsSelected(true);
                        selected.add(resource);
                    }
                    images.add(0, resource);
                    adapter.notifyDataSetChanged();
                    updateCount();
                } else {
                    // In the other modes the photo alone becomes the result.
                    selected.clear();
                    selected.add(resource);
                    returnResult();
                }
            } else if (mode == MODE_CAMERA) {
                // A cancelled camera in camera mode ends the page; in the other modes the grid
                // stays.
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            // The preview answers with the images still kept; they replace the selection, and the
            // grid checkmarks are redrawn from it.
            ArrayList<Resource> kept = (ArrayList<Resource>) data.getSerializableExtra("preview_list");
            selected.clear();
            if (kept != null) {
                selected.addAll(kept);
            }
            for (Resource resource : images) {
                resource.setIsSelected(selected.contains(resource));
            }
            adapter.notifyDataSetChanged();
            updateCount();
            // The preview's complete action also ends this page with the kept images.
            if (data.getBooleanExtra("preview_complete", false)) {
                returnResult();
            }
        }
    }

    private void toggle(Resource resource) {
        // Outside multi mode a tap selects that image alone and ends the page.
        if (mode != MODE_MULTI) {
            selected.clear();
            selected.add(resource);
            returnResult();
            return;
        }
        if (resource.isSelected()) {
            resource.setIsSelected(false);
            selected.remove(resource);
        } else if (selected.size() >= maxCount) {
            ToastUtils.showMessage(String.format("最多只能选择%s张图片", maxCount));
            return;
        } else {
            resource.setIsSelected(true);
            selected.add(resource);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        // The text views are null until onCreateContentView has run; then there is nothing to
        // update.
        if (countText == null) {
            return;
        }
        boolean any = !selected.isEmpty();
        countText.setVisibility(any ? View.VISIBLE : View.GONE);
        // The number is set even while hidden, so it is current when it shows again.
        countText.setText(String.valueOf(selected.size()));
        completeText.setEnabled(any);
        previewText.setEnabled(any);
    }

    private void returnResult() {
        Intent data = new Intent();
        // A copy of selected, in choice order; finishing the activity closes this page with it.
        data.putExtra("select_result", new ArrayList<>(selected));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        return "选择图片";
    }

    /**
     * The first cell opens the camera; the others are the gallery images.
     */
    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the camera cell at position 0, type 1 an image.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(viewType == 0 ? R.layout.item_base_media_camera : R.layout.item_base_media, parent, false);
            // The holder keeps no fields; the views are found again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            // Shifted by one for the camera cell.
            final Resource resource = images.get(position - 1);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.image);
            CheckBox check = (CheckBox) holder.itemView.findViewById(R.id.check);
            Glide.with(MediaPickerFragment.this).load(new File(resource.getFilePath())).centerCrop().into(image);
            // The checkbox shows only in multi mode; in the other modes a tap returns at once.
            check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            check.setChecked(resource.isSelected());
            // Set on every bind, so a recycled cell toggles the image it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(resource);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra for the camera cell, so the grid holds that cell even with no images.
            return images.size() + 1;
        }
    }
}
