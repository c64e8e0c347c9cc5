/*
 * Collects a parking fee note and up to nine photos for a station and uploads them in one
 * multipart request. onCreate reads the station id and creates the image list, and onViewCreated
 * adds a toolbar submit button that is enabled only while the text box is non-empty, then wires
 * the grid to ImageChooseAdapter. Picker results in onActivityResult replace the adapter's items,
 * and submitParkingPrice sends the text with nine picture slots. onBackPressed asks for
 * confirmation once anything has been entered.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.schedulers.Schedulers;

@Deprecated
public class PostParkingPriceFragment extends BaseFragment {

    @Bind(R.id.edit)
    EditText mEdit;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.length)
    TextView mLength;

    /**
     * The capacity of 9 matches the limit given to ImageChooseAdapter and the nine slots in
     * submitParkingPrice. This same list object goes to the adapter and is read on submit and on
     * back.
     */
    private List<Resource> selectedImages;
    private String spotId;
    private TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must carry the station id under "spotId"; it is read before
        // super.onCreate.
        spotId = getArguments().getString("spotId");
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        selectedImages = new ArrayList<>(9);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_parking_price, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        // Inflating with the toolbar as parent but not attaching gives the button
        // Toolbar.LayoutParams, which the cast below needs. END gravity then places it at the
        // trailing edge once it is added.
        submitButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolbar(), false);
        submitButton.setText("提交");
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) submitButton.getLayoutParams();
        params.gravity = Gravity.END;
        getToolbar().addView(submitButton);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The button starts disabled because the text box starts empty, and afterTextChanged
        // re-evaluates it after every edit.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitParkingPrice();
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts, so a whitespace-only note enables submit.
                submitButton.setEnabled(s.length() > 0);
            }
        });
        mList.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mList.addItemDecoration(new GridSpacingItemDecoration(5, KeyboardUtils.dpToPx(getActivity(), 10.0F), true));
        // The grid has 5 columns with 10 dp spacing, and the adapter gets the shared list with the
        // limit of 9.
        mList.setAdapter(new ImageChooseAdapter(this, selectedImages, 9));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the image picker
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Runs only for request code 11 with RESULT_OK. The selection under "select_result"
            // replaces the adapter's items rather than being added to them.
            Collection selected = (Collection) data.getSerializableExtra("select_result");
            ImageChooseAdapter adapter = (ImageChooseAdapter) mList.getAdapter();
            adapter.replaceItems(selected);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared along with the view, so the fragment keeps no toolbar button between view
        // creations.
        submitButton = null;
    }

    @Override
    protected String getPageName() {
        return "补充停车费";
    }

    private void submitParkingPrice() {
        // The note is sent exactly as typed, without trimming.
        String desc = mEdit.getText().toString();
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        // One multipart part is sent per image index, from 0 to 8. Changing the limit of 9 means
        // changing these slots, collectParkFee and the adapter together.
        ApiFactory.createChargingApi().collectParkFee(
                HttpUtils.toRequestBody(spotId),
                HttpUtils.toRequestBody(desc),
                HttpUtils.pictureAt(selectedImages, 0),
                HttpUtils.pictureAt(selectedImages, 1),
                HttpUtils.pictureAt(selectedImages, 2),
                HttpUtils.pictureAt(selectedImages, 3),
                HttpUtils.pictureAt(selectedImages, 4),
                HttpUtils.pictureAt(selectedImages, 5),
                HttpUtils.pictureAt(selectedImages, 6),
                HttpUtils.pictureAt(selectedImages, 7),
                HttpUtils.pictureAt(selectedImages, 8))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        // On success the activity finishes, and in either case the progress dialog
                        // is dismissed after the toast. On a network failure the dialog is
                        // dismissed before the error toast.
                        if (model.isSuccess()) {
                            ToastUtils.showMessage("提交成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(model.getMessage());
                        }
                        dialog.getDialog().dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.getDialog().dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // The check uses raw text, so a single space with no images still shows the dialog. Empty
        // text with no images leaves at once through super.onBackPressed.
        if (TextUtils.isEmpty(mEdit.getText().toString()) && selectedImages.size() == 0) {
            return super.onBackPressed();
        } else {
            final MessageDialog messageDialog = MessageDialog.create(getActivity(), "提示", "是否退出编辑?",
                    "取消", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }
                    },
                    "确定", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            getActivity().finish();
                        }
                    });
            messageDialog.show();
            // Returns true after showing the dialog. Confirming finishes the activity, while
            // cancelling only closes the dialog and keeps the form.
            return true;
        }
    }

}
