/*
 * Binds the views of an inflated layout to the fields of an AddDeviceFragment and routes clicks on
 * selected views to the fragment's onClick. bind first lets the parent binder fill the fields it
 * knows about, then looks up each view of this class by resource id, casts it where the field
 * needs a narrower type, stores it on the target and, for clickable views, attaches a debouncing
 * listener. unbind reverses the field assignments after the parent clears its own, so the only
 * state shared between the two calls is the target's fields.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The type parameter lets the same binder serve AddDeviceFragment or any subclass, and extending
 * the base fragment's binder keeps the inherited view fields bound by the same call chain.
 */
public class AddDeviceFragment$$ViewBinder<T extends AddDeviceFragment>
    extends
    AddDeviceBaseFragment$$ViewBinder<T>
{


  /**
   * Every lookup here is required: if the source has no view with a given id, ButterKnife throws
   * at once, with the quoted field and method names in its message, instead of leaving a null
   * field to fail later. The quoted text is used only for that message, so it should name the real
   * field if a field is renamed.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Runs before this class's lookups, so the parent's fields are already in place when the
    // remaining views are bound.
    super.bind(finder, target, source);

    // Reused as scratch for every view that needs both a field and a click listener, since the
    // listener must be attached to the found view after it is stored.
    View view;
    // The lookup, the cast and the listener setup for one id always stay together; reordering them
    // across ids would attach a listener to the wrong view.
    view = finder.findRequiredView(source, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1' and method 'onClick'");
    // castView narrows the found view to the field's declared type and throws with the quoted name
    // if the layout holds a view of another class under this id.
    target.mDeviceTypeLayout1 = finder.castView(view, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'");
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click has
    // been released on the next frame, so a fast double tap calls onClick once. The anonymous
    // class captures the final target, so the fragment stays referenced by the view as long as the
    // listener is attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views in this binder call the same onClick with the clicked view, so the
        // fragment can only tell them apart from v, for example by its id.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2' and method 'onClick'");
    target.mDeviceTypeLayout2 = finder.castView(view, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3' and method 'onClick'");
    target.mDeviceTypeLayout3 = finder.castView(view, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are stored without castView, so whatever type the fields declare is taken
    // straight from the lookup.
    target.contentAC = finder.findRequiredView(source, R.id.content_ac, "field 'contentAC'");
    target.contentDC = finder.findRequiredView(source, R.id.content_dc, "field 'contentDC'");
    target.contentPowerACDC = finder.findRequiredView(source, R.id.ac_dc_power_layout, "field 'contentPowerACDC'");
    target.contentInjusty = finder.findRequiredView(source, R.id.content_injusty, "field 'contentInjusty'");
    target.ACDCPower = finder.findRequiredView(source, R.id.ac_dc_power, "field 'ACDCPower'");
    // The find and the cast are nested in one statement because this view needs no click listener
    // and the scratch variable is not required.
    target.mSwitchButtonACDC = finder.castView(finder.findRequiredView(source, R.id.power_switch, "field 'mSwitchButtonACDC'"), R.id.power_switch, "field 'mSwitchButtonACDC'");
    target.factoryInfoContentView = finder.findRequiredView(source, R.id.factoryInfo_content, "field 'factoryInfoContentView'");
    // Unlike the device-type layouts, the found view is assigned without a cast, so the field
    // receives exactly the object the lookup returned.
    view = finder.findRequiredView(source, R.id.add_photo_layout, "field 'addPhotoLayout' and method 'onClick'");
    target.addPhotoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The six min and max fields are looked up one after another. Each id is independent, so a
    // missing or mistyped view fails at its own line with its own field name.
    target.mMinVoltage = finder.castView(finder.findRequiredView(source, R.id.edit_minVoltage, "field 'mMinVoltage'"), R.id.edit_minVoltage, "field 'mMinVoltage'");
    target.mMaxVoltage = finder.castView(finder.findRequiredView(source, R.id.edit_maxVoltage, "field 'mMaxVoltage'"), R.id.edit_maxVoltage, "field 'mMaxVoltage'");
    target.mMinCurrent = finder.castView(finder.findRequiredView(source, R.id.edit_minCurrent, "field 'mMinCurrent'"), R.id.edit_minCurrent, "field 'mMinCurrent'");
    target.mMaxCurrent = finder.castView(finder.findRequiredView(source, R.id.edit_maxCurrent, "field 'mMaxCurrent'"), R.id.edit_maxCurrent, "field 'mMaxCurrent'");
    target.mMinPower = finder.castView(finder.findRequiredView(source, R.id.edit_minPower, "field 'mMinPower'"), R.id.edit_minPower, "field 'mMinPower'");
    target.mMaxPower = finder.castView(finder.findRequiredView(source, R.id.edit_maxPower, "field 'mMaxPower'"), R.id.edit_maxPower, "field 'mMaxPower'");
    // A radio group and the buttons inside it are bound as separate fields, for example
    // injusty220v and injusty380v under the limited-voltage group, so the fragment can read the
    // group's selection or address one button directly.
    target.injustyRadioGroupLimitedVoltage = finder.castView(finder.findRequiredView(source, R.id.injusty_radioGroup_limitedVoltage, "field 'injustyRadioGroupLimitedVoltage'"), R.id.injusty_radioGroup_limitedVoltage, "field 'injustyRadioGroupLimitedVoltage'");
    target.injusty220v = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_220v, "field 'injusty220v'"), R.id.injusty_radioButton_220v, "field 'injusty220v'");
    target.injusty380v = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_380v, "field 'injusty380v'"), R.id.injusty_radioButton_380v, "field 'injusty380v'");
    target.injustyRadioGroupLimitedCurrent = finder.castView(finder.findRequiredView(source, R.id.injusty_radioGroup_limitedCurrent, "field 'injustyRadioGroupLimitedCurrent'"), R.id.injusty_radioGroup_limitedCurrent, "field 'injustyRadioGroupLimitedCurrent'");
    target.injusty8a = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_8a, "field 'injusty8a'"), R.id.injusty_radioButton_8a, "field 'injusty8a'");
    target.injusty10a = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_10a, "field 'injusty10a'"), R.id.injusty_radioButton_10a, "field 'injusty10a'");
    target.injusty16a = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_16a, "field 'injusty16a'"), R.id.injusty_radioButton_16a, "field 'injusty16a'");
    target.injusty32a = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_32a, "field 'injusty32a'"), R.id.injusty_radioButton_32a, "field 'injusty32a'");
    target.injustySupportedPowerEdit = finder.castView(finder.findRequiredView(source, R.id.injusty_edit_supportedPower, "field 'injustySupportedPowerEdit'"), R.id.injusty_edit_supportedPower, "field 'injustySupportedPowerEdit'");
    target.injustyRadioGroupInterfaceStandard = finder.castView(finder.findRequiredView(source, R.id.injusty_radioGroup_interfaceStandard, "field 'injustyRadioGroupInterfaceStandard'"), R.id.injusty_radioGroup_interfaceStandard, "field 'injustyRadioGroupInterfaceStandard'");
    target.injustyRadioButtonChina = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_china, "field 'injustyRadioButtonChina'"), R.id.injusty_radioButton_china, "field 'injustyRadioButtonChina'");
    // The example image for each interface standard is both stored and clickable, sharing onClick
    // with the other clickable views.
    view = finder.findRequiredView(source, R.id.injusty_example_for_china, "field 'injustyChinaImg' and method 'onClick'");
    target.injustyChinaImg = finder.castView(view, R.id.injusty_example_for_china, "field 'injustyChinaImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.injustyRadioButtonEurope = finder.castView(finder.findRequiredView(source, R.id.injusty_radioButton_europe, "field 'injustyRadioButtonEurope'"), R.id.injusty_radioButton_europe, "field 'injustyRadioButtonEurope'");
    view = finder.findRequiredView(source, R.id.injusty_example_for_europe, "field 'injustyEurope' and method 'onClick'");
    target.injustyEurope = finder.castView(view, R.id.injusty_example_for_europe, "field 'injustyEurope'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout and the container below are bound only as fields here; no click handling is
    // attached to either by this binder.
    target.injustyDelLayout = finder.findRequiredView(source, R.id.injusty_layout_delInterface, "field 'injustyDelLayout'");
    target.injustyInterfaceContainer = finder.castView(finder.findRequiredView(source, R.id.injusty_layout_interfaceContainer, "field 'injustyInterfaceContainer'"), R.id.injusty_layout_interfaceContainer, "field 'injustyInterfaceContainer'");
    // Same pattern as the injusty set above, but under separate ids, so the two sets of fields
    // never share a view.
    target.m220v = finder.castView(finder.findRequiredView(source, R.id.checkbox_220v, "field 'm220v'"), R.id.checkbox_220v, "field 'm220v'");
    target.m380v = finder.castView(finder.findRequiredView(source, R.id.checkbox_380v, "field 'm380v'"), R.id.checkbox_380v, "field 'm380v'");
    target.mRadioGroupLimitedCurrent = finder.castView(finder.findRequiredView(source, R.id.radioGroup_limitedCurrent, "field 'mRadioGroupLimitedCurrent'"), R.id.radioGroup_limitedCurrent, "field 'mRadioGroupLimitedCurrent'");
    target.m10a = finder.castView(finder.findRequiredView(source, R.id.radioButton_10a, "field 'm10a'"), R.id.radioButton_10a, "field 'm10a'");
    target.m16a = finder.castView(finder.findRequiredView(source, R.id.radioButton_16a, "field 'm16a'"), R.id.radioButton_16a, "field 'm16a'");
    target.m32a = finder.castView(finder.findRequiredView(source, R.id.radioButton_32a, "field 'm32a'"), R.id.radioButton_32a, "field 'm32a'");
    target.m63a = finder.castView(finder.findRequiredView(source, R.id.radioButton_63a, "field 'm63a'"), R.id.radioButton_63a, "field 'm63a'");
    target.mSelfdefA = finder.castView(finder.findRequiredView(source, R.id.radioButton_selfdefToggle, "field 'mSelfdefA'"), R.id.radioButton_selfdefToggle, "field 'mSelfdefA'");
    target.mEditSelfdef = finder.castView(finder.findRequiredView(source, R.id.radioButton_selfdefEdit, "field 'mEditSelfdef'"), R.id.radioButton_selfdefEdit, "field 'mEditSelfdef'");
    target.mSupportedPower = finder.castView(finder.findRequiredView(source, R.id.edit_supportedPower, "field 'mSupportedPower'"), R.id.edit_supportedPower, "field 'mSupportedPower'");
    target.mRadioGroupInterfaceType = finder.castView(finder.findRequiredView(source, R.id.radioGroup_interfaceType, "field 'mRadioGroupInterfaceType'"), R.id.radioGroup_interfaceType, "field 'mRadioGroupInterfaceType'");
    target.mRadioCZS = finder.castView(finder.findRequiredView(source, R.id.radioButton_czs, "field 'mRadioCZS'"), R.id.radioButton_czs, "field 'mRadioCZS'");
    target.mRadioQTS = finder.castView(finder.findRequiredView(source, R.id.radioButton_qts, "field 'mRadioQTS'"), R.id.radioButton_qts, "field 'mRadioQTS'");
    target.mRadioGroupInterfaceStandard = finder.castView(finder.findRequiredView(source, R.id.radioGroup_interfaceStandard, "field 'mRadioGroupInterfaceStandard'"), R.id.radioGroup_interfaceStandard, "field 'mRadioGroupInterfaceStandard'");
    target.mRadioChina = finder.castView(finder.findRequiredView(source, R.id.radioButton_china, "field 'mRadioChina'"), R.id.radioButton_china, "field 'mRadioChina'");
    target.mRadioEurope = finder.castView(finder.findRequiredView(source, R.id.radioButton_europe, "field 'mRadioEurope'"), R.id.radioButton_europe, "field 'mRadioEurope'");
    // This is the last field set by bind; unbind clears the same fields in the same order.
    target.mTxtFactory = finder.castView(finder.findRequiredView(source, R.id.txt_factory, "field 'mTxtFactory'"), R.id.txt_factory, "field 'mTxtFactory'");
    // This view gets a click listener but is not stored on any field, so the fragment reaches it
    // only through the v passed to onClick, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.injusty_txt_addInterface, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears only the field references. The click listeners set in bind stay on the views, and
   * nothing here detaches them.
   */
  @Override
  public void unbind(T target) {
    // The parent clears its own fields first, then this class clears the ones it set, mirroring
    // the order used in bind.
    super.unbind(target);
    // Every field bound above is set back to null here. A field added to bind without a matching
    // line here would keep its view referenced after unbinding.
    target.mDeviceTypeLayout1 = null;
    target.mDeviceTypeLayout2 = null;
    target.mDeviceTypeLayout3 = null;
    target.contentAC = null;
    target.contentDC = null;
    target.contentPowerACDC = null;
    target.contentInjusty = null;
    target.ACDCPower = null;
    target.mSwitchButtonACDC = null;
    target.factoryInfoContentView = null;
    target.addPhotoLayout = null;
    target.mMinVoltage = null;
    target.mMaxVoltage = null;
    target.mMinCurrent = null;
    target.mMaxCurrent = null;
    target.mMinPower = null;
    target.mMaxPower = null;
    target.injustyRadioGroupLimitedVoltage = null;
    target.injusty220v = null;
    target.injusty380v = null;
    target.injustyRadioGroupLimitedCurrent = null;
    target.injusty8a = null;
    target.injusty10a = null;
    target.injusty16a = null;
    target.injusty32a = null;
    target.injustySupportedPowerEdit = null;
    target.injustyRadioGroupInterfaceStandard = null;
    target.injustyRadioButtonChina = null;
    target.injustyChinaImg = null;
    target.injustyRadioButtonEurope = null;
    target.injustyEurope = null;
    target.injustyDelLayout = null;
    target.injustyInterfaceContainer = null;
    target.m220v = null;
    target.m380v = null;
    target.mRadioGroupLimitedCurrent = null;
    target.m10a = null;
    target.m16a = null;
    target.m32a = null;
    target.m63a = null;
    target.mSelfdefA = null;
    target.mEditSelfdef = null;
    target.mSupportedPower = null;
    target.mRadioGroupInterfaceType = null;
    target.mRadioCZS = null;
    target.mRadioQTS = null;
    target.mRadioGroupInterfaceStandard = null;
    target.mRadioChina = null;
    target.mRadioEurope = null;
    // The click-only view from bind has no entry here because it was never assigned to a field.
    target.mTxtFactory = null;
  }
}
