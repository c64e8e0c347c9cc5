/*
 * Bottom dialog for picking images to send in a chat. It loads JPEG and PNG images from MediaStore
 * on an IO thread into a horizontal, checkable strip and shows the dialog once the list arrives.
 * The checked items are kept in selectedResources as the same Resource objects the adapter holds,
 * with each isSelected flag matching list membership. The first button sends the selection when
 * there is one and otherwise opens the media picker for a single photo. The album button opens the
 * picker for up to 9 images. Results come back through onSelectedResult or restoreSelection. Both
 * use imageAdapter, which only loadImages creates, so loadImages must run first.
 */
package com.torsanor.app.ui.my.message.chat.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.ui.my.message.chat.ChatFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.mediapicker.MediaPickerFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ImageMessageSelectDialog {

    @Bind(R.id.image_list)
    RecyclerView mImageList;
    @Bind(R.id.teke_picture)
    TextView mTekePicture;
    @Bind(R.id.select_from_album)
    TextView mSelectFromAlbum;
    @Bind(R.id.send_layout)
    LinearLayout mSendLayout;
    @Bind(R.id.operator_layout)
    LinearLayout mOperatorLayout;

    private Activity activity;
    private final ChatFragment chatFragment;
    private final ResourceCallback callback;
    private DialogPlus dialog;

    private ImageAdapter imageAdapter;

    /**
     * Checked images in the order they were checked. Cancel clears it, and so does each new load.
     * The list itself, not a copy, is handed to the callback.
     */
    private final ArrayList<Resource> selectedResources = new ArrayList<>();


    /**
     * The dialog is built before ButterKnife.bind, because the bound views live in its holder
     * view.
     */
    private ImageMessageSelectDialog(Activity activity, ChatFragment chatFragment, int layoutResId, ResourceCallback callback) {
        this.activity = activity;
        this.chatFragment = chatFragment;
        this.callback = callback;
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_image_select);
        dialog = builder.build().getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the selection before dismissing, so reopening does not send old
                // picks.
                selectedResources.clear();
                dialog.dismiss();
            }
        });
        ButterKnife.bind(this, dialog.getHolderView());
    }

    /**
     * The first button has two jobs. With anything checked, it hands the selection to the callback
     * and dismisses. With nothing checked, it opens the picker with mode 3 and at most 1 item
     * under request code 1. The album button uses mode 1, at most 9 items, and request code 4.
     * Picker results are delivered to chatFragment.
     */
    @OnClick({R.id.teke_picture, R.id.select_from_album})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teke_picture:
                if (selectedResources.size() > 0) {
                    callback.onResourcesSelected(selectedResources);
                    dialog.dismiss();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("select_count_mode", 3);
                    bundle.putInt("max_select_count", 1);
                    ActivityLauncher.startFragmentForResult(chatFragment, MediaPickerFragment.class, bundle, 1);
                }
                break;
            case R.id.select_from_album:
                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 1);
                bundle.putInt("max_select_count", 9);
                ActivityLauncher.startFragmentForResult(chatFragment, MediaPickerFragment.class, bundle, 4);
                break;
        }
    }

    public static ImageMessageSelectDialog create(Activity activity, ChatFragment chatFragment, ResourceCallback callback) {
        return new ImageMessageSelectDialog(activity, chatFragment, R.layout.dialog_image_select, callback);
    }

    /**
     * Relabels the first button with the selection count. For example, 3 checked gives "发送(3张)" in
     * red 0xFFF54C61, and none restores "拍照" in grey 0xFF333333.
     */
    void updateSendButton() {
        if (selectedResources != null && selectedResources.size() > 0) {
            mTekePicture.setText("发送(" + selectedResources.size() + "张)");
            mTekePicture.setTextColor(0xFFF54C61);
        } else {
            mTekePicture.setText("拍照");
            mTekePicture.setTextColor(0xFF333333);
        }
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private LayoutInflater inflater;
        private List<Resource> resources;

        public ImageAdapter(Context context, List<Resource> resources) {
            inflater = LayoutInflater.from(context);
            this.resources = resources;
        }

        public List<Resource> getResources() {
            return resources;
        }

        /**
         * Replaces the list reference and redraws. getResources returns the live list, so any
         * caller that mutates it must call notifyDataSetChanged, as addResource does.
         */
        public void setResources(List<Resource> resources) {
            this.resources = resources;
            notifyDataSetChanged();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.item_image_gallery, parent, false);
            ImageViewHolder viewHolder = new ImageViewHolder(convertView);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return resources.size();
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, final int position) {
            // The listener is removed before setChecked. Otherwise a recycled holder's old
            // listener would fire for this row's state and change the selection of a different
            // item.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Glide loads the file at the resource's path, center-cropped into the thumbnail.
            com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(chatFragment).load(new File(resources.get(position).getFilePath()));
            load.centerCrop();
            load.into(holder.imageView);

            holder.checkBox.setChecked(resources.get(position).isSelected());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener uses the position captured at bind time to find its Resource.
                    Resource resource = resources.get(position);
                    resource.setIsSelected(isChecked);
                    if (isChecked) {
                        // Limit of 9. Checking a 10th item reverts it. setChecked(false) re-enters
                        // this listener with isChecked false, which removes the resource (it is
                        // not in the list, so nothing changes) and refreshes the button. The flag
                        // is then forced back to false.
                        if (selectedResources.size() >= 9) {
                            ToastUtils.showMessage("一次最多只能发送9张照片");
                            buttonView.setChecked(false);
                            resource.setIsSelected(false);
                            return;
                        }
                        selectedResources.add(resource);
                    } else {
                        selectedResources.remove(resource);
                    }
                    updateSendButton();

                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail toggles the checkbox, so it goes through the same
                    // listener and limit check.
                    holder.checkBox.performClick();
                }
            });

        }


        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            CheckBox checkBox;

            public ImageViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Held so that a later loadImages call can cancel a query that is still running.
     */
    Subscription subscription = null;

    /**
     * Each call starts from a fresh, empty adapter and cancels any earlier query before starting a
     * new one.
     */
    public void loadImages() {
        imageAdapter = new ImageAdapter(activity, new ArrayList<Resource>());
        mImageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mImageList.setAdapter(imageAdapter);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = Observable.create(new Observable.OnSubscribe<List<Resource>>() {
            @Override
            public void call(Subscriber<? super List<Resource>> subscriber) {
                final List<Resource> images = new ArrayList<>();
                Cursor cursor = null;
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = activity.getContentResolver();
                // Matches JPEG or PNG only, with the most recently modified first.
                String id = "mime_type=? or mime_type=?";
                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                String sortOrder = "date_modified desc ";
                cursor = contentResolver.query(uri, null, id, selectionArgs, sortOrder);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 获取图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        Resource resource = new Resource();
                        resource.setFilename(path);
                        resource.setFilePath(path);
                        images.add(resource);
                    }
                    cursor.close();
                }
                // Exactly one list is emitted, and it may be empty, so onNext always runs once
                // after a successful query.
                subscriber.onNext(images);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new rx.functions.Action0() {

            @Override
            public void call() {
                selectedResources.clear();
                updateSendButton();
            }
        })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Resource>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final List<Resource> imageList) {
                        // An empty result leaves the empty adapter in place. The dialog is shown
                        // in both cases.
                        if (imageList.size() > 0) {
                            imageAdapter.setResources(imageList);
                        }
                        DialogStack.show(dialog);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

    }

    /**
     * Takes the first entry of the picker's "select_result" list. A null or empty result leaves
     * the strip and the selection unchanged.
     */
    public void onSelectedResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        ArrayList<Resource> result = (ArrayList<Resource>) bundle.getSerializable("select_result");
        if (result != null && result.size() > 0) {
            Resource resource = result.get(0);
            // 单选，重置之前选择的结果
            selectedResources.clear();
            imageAdapter.getResources().clear();
            addResource(resource);
        }
    }

    /**
     * The same object goes into both lists with isSelected set, so its checkbox binds as checked
     * and the button shows the send count.
     */
    private void addResource(Resource resource) {
        resource.setIsSelected(true);
        selectedResources.add(resource);
        imageAdapter.getResources().add(resource);
        imageAdapter.notifyDataSetChanged();
        updateSendButton();
    }

    /**
     * Unlike onSelectedResult, this clears both lists even when the result is empty. It then adds
     * every returned item without applying the 9-item check that the checkboxes enforce.
     */
    public void restoreSelection(Intent intent) {
        selectedResources.clear();
        imageAdapter.getResources().clear();
        Bundle bundle = intent.getExtras();
        ArrayList<Resource> result = (ArrayList<Resource>) bundle.getSerializable("select_result");
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                Resource resource = result.get(i);
                addResource(resource);
            }
        }
    }

    /**
     * Receives the live selectedResources list when the first button is pressed with at least one
     * item checked.
     */
    public interface ResourceCallback {
        void onResourcesSelected(ArrayList<Resource> resources);
    }
}
