/*
 * Shows and edits a user's basic profile: avatar, nickname, sex, region, signature, charger number
 * and phone. The user is either the signed-in account or one passed in the arguments. onCreate
 * decides whether the shown user is the account owner, and onViewCreated sets up the toolbar and
 * calls showUserInfo. Each row's click either opens an edit screen for a result or saves directly
 * through saveProfile. Results with request code 13 reload the account user from App, while 102
 * passes the picked image to uploadAvatar, which chains into saveAvatar. Each successful save
 * writes the updated AccountUser back through App.setAccountUser and redraws, and leaving the
 * screen sets the activity result to OK.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.ui.dialog.WheelSelectDialog;
import com.torsanor.app.ui.my.EditChargerNumberFragment;
import com.torsanor.app.ui.my.EditNickFragment;
import com.torsanor.app.ui.other.PhotoFragment;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnItemClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.schedulers.Schedulers;

public class UserBaseInfoFragment extends BaseFragment {

    @Bind(R.id.user_sex_text)
    TextView mUserSexText;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_name_layout)
    LinearLayout mUserNameLayout;
    @Bind(R.id.user_sex_layout)
    LinearLayout mUserSexLayout;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.user_image_layout)
    RelativeLayout mUserImageLayout;
    @Bind(R.id.user_address_text)
    TextView mUserAddressText;
    @Bind(R.id.user_address_layout)
    LinearLayout mUserAddressLayout;
    @Bind(R.id.user_description)
    TextView mUserDescription;
    @Bind(R.id.user_description_text)
    TextView mUserDescriptionText;
    @Bind(R.id.user_description_layout)
    LinearLayout mUserDescriptionLayout;
    @Bind(R.id.charger_number_text)
    TextView mChargerNumberText;
    @Bind(R.id.charger_number_layout)
    LinearLayout mChargerNumberLayout;
    @Bind(R.id.charger_code_layout)
    RelativeLayout mChargerCodeLayout;
    @Bind(R.id.user_phone_text)
    TextView mUserPhoneText;
    @Bind(R.id.user_phone_layout)
    LinearLayout mUserPhoneLayout;

    /**
     * The user being displayed. After any successful save it is replaced by App.getAccountUser(),
     * so saves always update the stored account rather than the argument object.
     */
    private AccountUser currentUser;
    /**
     * True only when the shown user is the signed-in account. It selects the signature
     * placeholder, decides whether the charger number is filled in, and gates reloadUser.
     */
    private boolean isSelf = false;

    /**
     * Fills the text rows and the avatar from user. A null user, as when no arguments were given,
     * leaves the layout untouched. Region names load asynchronously, so the address row may update
     * after this method returns.
     */
    private void showUserInfo(final AccountUser user) {
        if (user == null) {
            return;
        }
        mUserNameText.setText(user.getNickname());
        if (!isSelf) {
            // For another user, an empty signature shows a fixed placeholder literal, while the
            // owner's empty signature uses the string resource.
            mUserDescriptionText.setText(TextUtils.isEmpty(user.getSignature()) ? "暂无" : user.getSignature());
        } else {
            mUserDescriptionText.setText(TextUtils.isEmpty(user.getSignature()) ? getString(R.string.user_description_none) : user.getSignature());
            mChargerNumberText.setText(user.getDetailInfo().getEid());
        }
        // With no image URL Glide is not called, so mIcon keeps whatever the layout or an earlier
        // load put there.
        if (!TextUtils.isEmpty(user.getImage())) {
            Glide.with(getActivity()).load(user.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ic_head_default).into(mIcon);
        }
        try {
            // Sex is stored 1-based: a value of 1 shows element 0 of R.array.sex, 2 shows element
            // 1, and 0 or less clears the text. The catch also absorbs a value past the end of the
            // array or a null detail info.
            if (user.getDetailInfo().getSex() > 0) {
                mUserSexText.setText(getResources().getStringArray(R.array.sex)[user.getDetailInfo().getSex() - 1]);
            } else {
                mUserSexText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user.getDetailInfo() != null) {
            final String districtCode = user.getDetailInfo().getCityCode();
            // Only a six-character code is resolved; any other length leaves the address row as it
            // was.
            if (districtCode != null && districtCode.length() == 6) {
                CityUtils.observeCityMap().subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<Map<String, ConfigCityInfo>>() {
                            @Override
                            public void call(Map<String, ConfigCityInfo> map) {
                                // The map arrives in a later message on the handler, by which
                                // point the view may already be gone. Writing to the unbound views
                                // then would fail, so the callback returns early.
                                if (!isViewCreated()) return;
                                // Six-digit region code: first two digits give the province, first four the city
                                String province = districtCode.substring(0, 2) + "0000";
                                String city = districtCode.substring(0, 4) + "00";
                                // Worked cases: 110000 yields province 110000 and city 110000,
                                // both equal to the code, so only the province name is shown. For
                                // 110100 the city equals the code, giving province.city. 110105
                                // falls through to all three names. Any level missing from the map
                                // leaves the text unchanged.
                                if (province.equals(city) && province.equals(districtCode)) {
                                    if (map.get(province) != null) {
                                        mUserAddressText.setText(map.get(province).getName());
                                    }
                                } else if (city.equals(districtCode)) {
                                    if (map.get(province) != null && map.get(city) != null) {
                                        mUserAddressText.setText(map.get(province).getName() + "." + map.get(city).getName());
                                    }
                                } else {
                                    if (map.get(province) != null && map.get(city) != null && map.get(districtCode) != null) {
                                        mUserAddressText.setText(map.get(province).getName() + "." + map.get(city).getName() + "." + map.get(districtCode).getName());
                                    }
                                }
                            }
                        });
            }
            mUserPhoneText.setText(user.getDetailInfo().getMovePhone());
        }
    }

    /**
     * Only the owner is re-read, from App after an edit screen returns OK; for another user
     * nothing is redrawn.
     */
    private void reloadUser() {
        if (isSelf) {
            currentUser = App.getAccountUser();
            showUserInfo(currentUser);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Marks the result OK on every back press, whether or not anything changed, replacing the
        // CANCELED set in onCreate.
        getActivity().setResult(Activity.RESULT_OK);
        return super.onBackPressed();
    }

    /**
     * index preselects the wheel row and is 0-based. The chosen row is turned back into the stored
     * 1-based sex, for example row 1 becomes 2, and is saved only if it differs from the current
     * value. Confirming the same choice therefore sends no request.
     */
    public void showSexDialog(int index) {
        String[] sex = getResources().getStringArray(R.array.sex);
        new WheelSelectDialog(getActivity(), sex, index, new WheelSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(int curPosition) {
                if (currentUser.getDetailInfo().getSex() != curPosition + 1) {
                    saveProfile(curPosition + 1, null);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped here for every request code, including codes this fragment
        // does not handle, which then never reach super.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 102 is the request code used to open PhotoFragment from the avatar row; its result
            // carries the picked Resource under select_result.
            case 102:
                Resource resource = (Resource) data.getExtras().getSerializable("select_result");
                if (resource != null) {
                    uploadAvatar(resource);
                }
                break;
            // 13 is shared by the nickname, signature, charger number and phone editors, so one
            // reload covers all of them.
            case 13:
                reloadUser();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.user_name_layout, R.id.user_address_layout, R.id.user_description_layout, R.id.user_image_layout, R.id.user_sex_layout, R.id.charger_number_layout, R.id.charger_code_layout, R.id.user_phone_layout, R.id.user_home_address_layout})
    public void onClick(final View v) {
        // All nine bound rows arrive here and are told apart by view id; every case except the
        // address picker and home address reads currentUser.
        switch (v.getId()) {
            case R.id.user_image_layout: {
                ArrayList<String> list = new ArrayList<>();
                list.add(currentUser.getImage());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("urls", list);
                bundle.putInt("position", 0);
                bundle.putBoolean("isPortrait", true);
                bundle.putBoolean("isMyself", true);
                ActivityLauncher.startFragmentForResult(this, PhotoFragment.class, bundle, 102);
                break;
            }
            case R.id.user_name_layout: {
                Bundle bundle = new Bundle();
                bundle.putString("data", currentUser.getNickname());
                ActivityLauncher.startFragmentForResult(this, EditNickFragment.class, bundle, 13);
                break;
            }
            case R.id.user_sex_layout:
                // The wheel opens on index 0 only when the shown text equals that literal. Empty
                // text or any other text opens it on index 1.
                if (!TextUtils.isEmpty(mUserSexText.getText().toString()) && mUserSexText.getText().toString().equals("男")) {
                    showSexDialog(0);
                } else {
                    showSexDialog(1);
                }
                break;
            case R.id.user_address_layout:
                CityPicker cityPicker = new CityPicker();
                cityPicker.showPicker(this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, View view, Object item) {
                        // The picker passes a list of levels as the item. Index 2, the third
                        // level, is the entry whose code is saved as the city value.
                        List<ConfigCityInfo> list = (List<ConfigCityInfo>) item;
                        saveProfile(null, list.get(2));
                    }
                });
                break;
            case R.id.user_description_layout: {
                Bundle bundle = new Bundle();
                bundle.putString("data", currentUser.getSignature());
                ActivityLauncher.startFragmentForResult(this, EditDescriptionFragment.class, bundle, 13);
                break;
            }
            case R.id.user_home_address_layout: {
                Bundle bundle = new Bundle();
                bundle.putInt("data", 1);
                ActivityLauncher.startFragment(this, AddressListFragment.class, bundle);
                break;
            }
            case R.id.charger_number_layout:
                // The charger number editor opens only while no number is set; once one exists,
                // tapping this row does nothing.
                if (TextUtils.isEmpty(currentUser.getDetailInfo().getEid())) {
                    ActivityLauncher.startFragmentForResult(this, EditChargerNumberFragment.class, 13);
                }
                break;
            case R.id.charger_code_layout: {
                Bundle bd = new Bundle();
                // The whole user object goes into the bundle through putSerializable, so
                // AccountUser has to stay serializable.
                bd.putSerializable("data", currentUser);
                ActivityLauncher.startFragment(this, ChargerCodeFragment.class, bd);
                break;
            }
            case R.id.user_phone_layout: {
                Bundle bd = new Bundle();
                bd.putInt("modifyType", 1);
                bd.putString("data", currentUser.getDetailInfo().getMovePhone());
                // Uses request code 13 so that returning with OK triggers reloadUser and the phone
                // row shows the new value.
                ActivityLauncher.startFragmentForResult(this, EditInfoFragment.class, bd, 13);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The result starts as CANCELED; only leaving through back or the toolbar arrow switches
        // it to OK.
        getActivity().setResult(Activity.RESULT_CANCELED);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentUser = (AccountUser) bundle.getSerializable("data");
            AccountUser currentUser1 = App.getAccountUser();
            // A missing argument user, or one equal to the account user, is replaced by the App
            // instance so that later edits and reloads act on the stored account. Without
            // arguments at all, currentUser stays null and isSelf stays false.
            if (currentUser == null || currentUser.equals(currentUser1)) {
                currentUser = currentUser1;
                isSelf = true;
            }
            // A signed-out viewer is never treated as the owner, even when the fallback above has
            // set currentUser.
            if (!App.isLoggedIn()) {
                isSelf = false;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        });
        // Drawn here rather than in onCreate because the bound views exist only once the content
        // view has been created.
        showUserInfo(currentUser);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_base_info, container, false);
    }

    /**
     * Sends the picked file as a multipart part named file, compressed with 400 by 400 options,
     * while a progress dialog is shown. On success the returned URL goes to saveAvatar, which then
     * takes over dismissing the dialog. A failed response or an error dismisses it here instead.
     */
    private void uploadAvatar(Resource resource) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        builder.addPart(HttpUtils.imagePart("file", new File(resource.getFilePath()), new ImageCompressOptions(400, 400)));
        MultipartBody requestBody = builder.build();
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        ApiFactory.createCommonApi().uploadUserImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(arg -> {
                    if (arg.isSuccess()) {
                        String imageUrl = arg.getData().getImageUrl();
                        saveAvatar(imageUrl, dialogPlus);
                    } else {
                        ToastUtils.showMessage(arg.getMessage());
                        dialogPlus.dismiss();
                    }
                }, e -> {
                    LogUtils.logError(e);
                    dialogPlus.dismiss();
                    ToastUtils.showNetworkError();
                });
    }

    private void saveAvatar(String imageUrl, final DialogPlus dialogPlus) {
        // Only the first updateUserSetting argument carries a value. The dialog is dismissed first
        // on either outcome. On success the App account user gets the new URL and is stored back,
        // so other screens that read App see the new avatar.
        addCallback(ApiFactory.createMyApi()
                .updateUserSetting(imageUrl, null, null, null, null, null, null, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(arg -> {
                    dialogPlus.dismiss();
                    if (arg.isSuccess()) {
                        currentUser = App.getAccountUser();
                        currentUser.setImage(imageUrl);
                        App.setAccountUser(currentUser);
                        showUserInfo(currentUser);
                    } else {
                        ToastUtils.showMessage(arg.getMessage());
                    }
                }, e -> {
                    dialogPlus.dismiss();
                    LogUtils.logError(e);
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Sends either a sex, as its decimal string (2 becomes "2"), or a city code, and leaves the
     * other one null. On success the same values are written into the App account user's detail
     * info and the screen is redrawn. The true it returns only means the request was started; the
     * outcome arrives later on the handler.
     */
    private boolean saveProfile(Integer sex, final ConfigCityInfo cityInfo) {
        String defaultSex = null;
        String city = null;
        if (cityInfo != null) {
            city = cityInfo.getCode();
        }
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        // Copied into a final local so the success lambda can capture it and compare it against
        // null.
        final String finalCity = city;
        addCallback(ApiFactory.createMyApi()
                .updateUserSetting(null, null, sex != null ? String.valueOf(sex) : defaultSex, finalCity, null, null, null, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(arg -> {
                    dialogPlus.dismiss();
                    if (arg.isSuccess()) {
                        currentUser = App.getAccountUser();
                        if (sex != null) {
                            currentUser.getDetailInfo().setSex(sex);
                        }
                        if (finalCity != null) {
                            currentUser.getDetailInfo().setCityCode(finalCity);
                        }
                        App.setAccountUser(currentUser);
                        showUserInfo(currentUser);
                    } else {
                        ToastUtils.showMessage(arg.getMessage());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        dialogPlus.dismiss();
                        ToastUtils.showNetworkError();
                    }
                }));
        return true;
    }

    @Override
    protected String getPageName() {
        // Used as the toolbar title when onViewCreated adds the title view.
        return "基本资料";
    }
}
