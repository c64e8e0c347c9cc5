/*
 * Base for the add-device form. A subclass supplies the layout id, the interface rows
 * (addInterface), input validation and the DeviceInfo built from the form. This class handles the
 * shared fields, the two connector-standard example dialogs and submission. onCreate reads the
 * factory name from the arguments, and onViewCreated resets the interface container and caps field
 * lengths. On submit, a valid form is packed into a DeviceFactory, returned to the calling
 * activity as its result, and the activity finishes. getRatedPower is available to subclasses as a
 * lookup table.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.DeviceInfo;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.NoScrollerGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class AddDeviceBaseFragment extends BaseFragment {
    @Bind(R.id.txt_factory)
    EditText mFactory;
    @Bind(R.id.edit_device_type)
    EditText mDeviceType;
    @Bind(R.id.edit_remark)
    EditText mRemark;
    @Bind(R.id.layout_interfaceContainer)
    LinearLayout mInterfaceContainer;
    @Bind(R.id.layout_delInterface)
    RelativeLayout mLayoutDel;
    @Bind(R.id.txt_addInterface)
    TextView mTxtAddInterface;
    @Bind(R.id.edit_productDate)
    EditText mProductDate;
    @Bind(R.id.edit_chargerCode)
    EditText mChargerCode;
    @Bind(R.id.gridview_upload_images)
    NoScrollerGridView mGridView;
    @Bind(R.id.submit)
    TextView mSubmit;

    /**
     * factoryName comes from the "factory" argument, with the unknown-factory string as a
     * fallback. Submit does not send it; it reads the mFactory field instead.
     */
    protected String factoryName;
    protected int interfaceIndex;

    protected UploadImageAdapter uploadAdapter;
    protected List<UploadImagePosition> uploadImagePositions = new ArrayList<>();

    protected abstract DeviceInfo collectDeviceInfo();

    protected abstract int getLayoutId();

    protected boolean enabled = true;
    protected List<View> interfaceViews = new ArrayList<>();

    public AddDeviceBaseFragment() {
        new ArrayList<>();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Shows the China standard example image in a dialog; tapping the image or outside it closes
     * the dialog.
     */
    protected void showChinaStandard(){
        final Dialog dialog = new Dialog(getActivity(),R.style.dialogPlusStyle);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.image_device_standard_china);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    protected void showEuropeStandard(){
        final Dialog dialog = new Dialog(getActivity(),R.style.dialogPlusStyle);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.image_device_standard_europe);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_PAN shifts the window content so the focused field stays above the keyboard,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @OnClick({R.id.layout_addInterface, R.id.example_for_china, R.id.example_for_europe,R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_addInterface:
                addInterface();
                break;
            case R.id.example_for_china:
                showChinaStandard();
                break;
            case R.id.example_for_europe:
                showEuropeStandard();
                break;
            case R.id.submit:
                // When validateInput returns false, the click does nothing further here.
                if(validateInput()) {
                    DeviceInfo deviceInfo = collectDeviceInfo();
                    // developCompany and productor both take the factory field's text. Type, id
                    // and name come from the subclass's DeviceInfo, which is also stored whole as
                    // the cache.
                    DeviceFactory factory = new DeviceFactory();
                    factory.setDeviceInfoCache(deviceInfo);
                    factory.setDeviceDesc(mRemark.getText().toString());
                    factory.setDeviceType(deviceInfo.getDeviceType());
                    factory.setDeviceId(deviceInfo.getDeviceId());
                    factory.setDevelopCompany(mFactory.getText().toString());
                    factory.setDeviceName(deviceInfo.getDeviceName());
                    factory.setDeviceProductor(mFactory.getText().toString());

                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    // The caller reads the result from the intent extras under "deviceFactory".
                    // RESULT_OK is set just before the activity finishes.
                    bundle.putSerializable("deviceFactory", factory);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

    protected abstract boolean validateInput();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; a fragment created without arguments fails on this
        // line.
        factoryName = getArguments().getString("factory");
        DeviceInfo deviceInfo = (DeviceInfo) getArguments().getSerializable("deviceInfo");
        // The null check comes first, so trim is never called on null; a name of only spaces also
        // gets the fallback string.
        if (factoryName==null||TextUtils.isEmpty(factoryName.trim())){
            factoryName = getString(R.string.unknown_factory_name);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delete-interface row starts hidden, and the interface container is emptied each time
        // the view is created.
        mLayoutDel.setVisibility(View.GONE);
        int count = interfaceViews.size();
        mInterfaceContainer.removeAllViews();
        for(int i=0;i<count;i++){

        }
        // Length caps are 20 characters for device type, 200 for remark, and 100 each for product
        // date and charger code. setFilters replaces any filters the layout declared.
        mDeviceType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mProductDate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mChargerCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    }

    @Override
    protected String getPageName() {
        return "添加设备基类";
    }

    protected abstract void addInterface();

    // Looks up the value for a voltage (220/380) and a current in amperes; 0 when unknown.
    protected double getRatedPower(int voltage, int current){
        // The cases fall through. For 63 A with a voltage other than 220 or 380, control runs
        // through the 32, 16, 10 and 8 checks, fails each in the same way, and reaches default,
        // which returns 0. The 220 values are close to voltage × current in kilowatts (220 × 16 =
        // 3520 W → 3.5). Each 380 value is three times its 220 value, e.g. 7 and 21 for 32 A.
        switch (current){
            case 63:
                if(voltage==220){
                    return 14;
                }else if(voltage==380){
                    return 42;
                }
            case 32:
                if(voltage==220){
                    return 7;
                }else if(voltage==380){
                    return 21;
                }
            case 16:
                if(voltage==220){
                    return 3.5;
                }else if(voltage==380){
                    return 10.5;
                }
            case 10:
                if(voltage==220){
                    return 2.2;
                }else if(voltage==380){
                    return 6.6;
                }
            case 8:
                if(voltage==220){
                    return 1.8;
                }else if(voltage==380){
                    return 5.4;
                }
            default:
                return 0;
        }
    }
}
