/*
 * Shows an account's profile with a QR code drawn from the account's QR text, and lets the user
 * save the code panel as a JPEG into the device gallery. onCreate picks the account from the
 * "data" argument and falls back to App.getAccountUser(). onViewCreated builds the toolbar and
 * then calls showUserInfo, which fills the bound views, draws the QR through createQrCode and
 * toBitmap, and chooses between showing the charging number and a link to set one. That link
 * starts EditChargerNumberFragment with request code 13, and onActivityResult reads the new number
 * back from the global account user on RESULT_OK.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.EditChargerNumberFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChargerCodeFragment extends BaseFragment {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_description_text)
    TextView mUserDescriptionText;
    @Bind(R.id.charger_code_image_view)
    ImageView mChargerCodeImageView;
    @Bind(R.id.charging_code)
    TextView mChargingCode;
    @Bind(R.id.set_charging_code)
    TextView mSetChargingCode;
    @Bind(R.id.charger_code_ll)
    LinearLayout mChargerCodeLl;

    /**
     * Chosen in onCreate; read by showUserInfo and by the save handler for the gallery image
     * title.
     */
    private AccountUser account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Starts as RESULT_CANCELED, so the caller receives a cancel when this screen is left.
        getActivity().setResult(Activity.RESULT_CANCELED);
        Bundle arguments = getArguments();
        if (arguments != null) {
            account = (AccountUser) arguments.getSerializable("data");
            AccountUser accountUser = App.getAccountUser();
            // When the passed account is missing or equal to the global one, the global instance
            // is used, so later reads see App's current object.
            if (account == null || account.equals(accountUser))
                account = accountUser;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            /** Called when a view has been clicked. */
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Inflated against the toolbar without attaching, so its layout params are
        // Toolbar.LayoutParams, which the cast on the next line needs; it is added to the toolbar
        // by hand afterwards.
        View moreView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_more, toolbar, false);
        ((Toolbar.LayoutParams) moreView.getLayoutParams()).gravity = Gravity.END;
        toolbar.addView(moreView);
        moreView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add("保存");

                SaveQrDialog.show(ChargerCodeFragment.this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Draws mChargerCodeLl at its current size into an ARGB_8888 bitmap,
                        // writes it as JPEG at quality 100 to a new image file, inserts that file
                        // into the media store, and broadcasts a media scan for it. An IOException
                        // shows a failure toast instead of the saved message.
                        File file = KeyboardUtils.createImageFile();
                        FileOutputStream outputStream = null;
                        try {
                            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                            // Uses the panel's laid-out size; the panel must already have a
                            // non-zero width and height, since createBitmap rejects zero
                            // dimensions.
                            Bitmap bmp = Bitmap.createBitmap(mChargerCodeLl.getWidth(), mChargerCodeLl.getHeight(), conf);
                            Canvas canvas = new Canvas(bmp);
                            mChargerCodeLl.draw(canvas); // draw "on the canvas"
                            outputStream = new FileOutputStream(file);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            // The gallery title is the account nickname followed by a fixed
                            // suffix.
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(), account.getNickname() + "的二维码", null);
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            ToastUtils.showMessage(getActivity().getString(R.string.picture_saved_to_storage, "相册"));
                        } catch (IOException e) {
                            ToastUtils.showMessage("保存失败");
                        } finally {
                            // Runs on both the success and the failure path, so the file stream is
                            // closed either way.
                            IoUtils.safeClose(outputStream);
                        }
                    }
                });
            }
        });
        showUserInfo(account);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_code, container, false);
    }

    @Override
    protected String getPageName() {
        return "我的充电码";
    }

    /**
     * Called with the field itself, so the parameter and this.account are the same object here.
     * The QR image is set only when the account's QR text is non-empty; otherwise the image view
     * keeps what the layout gave it.
     */
    private void showUserInfo(AccountUser account) {
        if (account != null) {
            mUserNameText.setText(account.getNickname());
            if (!TextUtils.isEmpty(account.getAccountInfo().getQRCode()))
                mChargerCodeImageView.setImageBitmap(createQrCode(this.account.getAccountInfo().getQRCode()));
        }

        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder introduction
        // text.
        mUserDescriptionText.setText(!TextUtils.isEmpty(account.getSignature()) ? account.getSignature() : "暂无个人介绍");

        // The avatar loads only for a non-empty image URL; Glide crops it to a circle and shows
        // the default head drawable until it arrives.
        if (!TextUtils.isEmpty(account.getImage())) {
            com.bumptech.glide.DrawableTypeRequest request = Glide.with(this).load(account.getImage());
            request.bitmapTransform(new CropCircleTransformation(getActivity()));
            request.placeholder(R.drawable.ic_head_default);
            request.into(mIcon);
        }

        // An empty eid shows the set-number link and hides the number. Otherwise the link is
        // hidden and the eid is shown after a fixed prefix, e.g. eid "A1" gives the prefix
        // followed by "A1".
        if (TextUtils.isEmpty(this.account.getDetailInfo().getEid())) {
            mSetChargingCode.setVisibility(View.VISIBLE);
            mChargingCode.setVisibility(View.GONE);
        } else {
            mSetChargingCode.setVisibility(View.GONE);
            mChargingCode.setVisibility(View.VISIBLE);
            mChargingCode.setText(String.format("充电号：%s", this.account.getDetailInfo().getEid()));
        }

        mSetChargingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 13 is the value onActivityResult matches to refresh the number.
                ActivityLauncher.startFragmentForResult(ChargerCodeFragment.this, EditChargerNumberFragment.class, 13);
            }
        });
    }

    /**
     * Asks ZXing for a 500x500 QR matrix. On WriterException the trace is printed and null is
     * returned, and setImageBitmap(null) then leaves the image view empty.
     */
    private Bitmap createQrCode(String qrcode) {
        Bitmap bitmap = null;
        try {
            int width = 500;
            int height = 500;
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(qrcode, BarcodeFormat.QR_CODE, width, height);
            bitmap = toBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fills a row-major pixel array with set modules black and unset ones white, so module (i, j)
     * lands at index j*width + i; with width 500, (3, 2) maps to 1003. RGB_565 carries no alpha,
     * which is enough for these two opaque colours, and setPixels uses width as the row stride.
     */
    private Bitmap toBitmap(BitMatrix matrix) {
        int WHITE = 0xFFFFFFFF;
        int BLACK = 0xFF000000;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixels[j * width + i] = matrix.get(i, j) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including backing out of the editor, leaves the views
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        // The number is read from App.getAccountUser() rather than the local account, so it shows
        // whatever the editor stored in the global user.
        if (requestCode == 13) {
            mSetChargingCode.setVisibility(View.GONE);
            mChargingCode.setVisibility(View.VISIBLE);
            mChargingCode.setText(String.format("充电号：%s", App.getAccountUser().getDetailInfo().getEid()));
        }
    }
}
