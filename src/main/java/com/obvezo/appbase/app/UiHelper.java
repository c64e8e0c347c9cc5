/*
 * Static helpers used by fragments and dialogs: a permission request that can route the user to
 * settings, and status bar icon tinting through the Android M flag plus two reflective vendor
 * flags. They also cover a clear button for an EditText, a centred toolbar title, and URL
 * linkification that opens web links in the in-app browser fragment. The class keeps no state;
 * each method works only on the views, windows and fragments passed in.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvezo.app.BackHandlingFragment;
import com.obvezo.appbase.R;
import com.obvezo.appbase.browser.BrowserFragment;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.text.LinkSpan;
import com.obvezo.utils.text.LinkUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UiHelper {

    /**
     * Returns true at once when every permission is already granted (an empty array counts as
     * granted). Otherwise it either asks the system directly or, if a rationale is due, shows a
     * dialog offering settings. It then returns false, so the caller must wait for the result
     * keyed by requestCode.
     */
    public static boolean requestPermissions(final Fragment fragment, String message,
                                             final int requestCode, final String... permissions) {
        boolean permissionsGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
                break;
            }
        }

        if (permissionsGranted) {
            return true;
        }

        // Any permission with a rationale leads the user to the settings dialog
        boolean openSettings = false;
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                openSettings = true;
                break;
            }
        }

        if (!openSettings) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            // The settings button opens the general application settings screen and also fires the
            // permission request, so a result still reaches the fragment's permission callback.
            MessageDialog.create(fragment.getActivity(), "权限申请", message, "取消", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "去设置", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    fragment.getActivity().startActivity(intent);
                    fragment.requestPermissions(permissions, requestCode);
                }
            }).show();
        }
        return false;
    }

    // Tries the Meizu flag first, then the MIUI one
    private static void setStatusBarDark(Window window, boolean isDarkIcon) {
        // Any exception from the first attempt moves on to the second, and a failure there is
        // swallowed too, so this method never throws.
        try {
            setMeizuStatusBarDark(window, isDarkIcon);
        } catch (Exception e) {
            try {
                setMiuiStatusBarDark(window, isDarkIcon);
            } catch (Exception e1) {
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private static void setMiuiStatusBarDark(Window window, boolean darkmode) throws Exception {
        Class<? extends Window> clazz = window.getClass();
        // This class exists only on some builds; elsewhere Class.forName throws, which sends
        // control to the caller's catch.
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        int darkModeFlag = field.getInt(layoutParams);
        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
        // setExtraFlags takes a value and a mask and changes only the masked bits: passing the
        // flag sets it, passing 0 clears it.
        extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
    }

    private static void setMeizuStatusBarDark(Window window, boolean darkmode) throws Exception {
        WindowManager.LayoutParams lp = window.getAttributes();
        Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
        // getDeclaredField throws where this field is absent, which triggers the fallback in
        // setStatusBarDark.
        int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);
        Field field = instance.getDeclaredField("meizuFlags");
        field.setAccessible(true);
        int origin = field.getInt(lp);
        // Only the flag bit changes; for example, origin 0b1010 with value 0b0100 gives 0b1110 for
        // dark and 0b1010 for light.
        if (darkmode) {
            field.set(lp, origin | value);
        } else {
            field.set(lp, (~value) & origin);
        }
    }

    /**
     * Shows the clear button only while the field has text, rechecking after every edit and on
     * focus change. Clicking it empties the field, which fires afterTextChanged and hides the
     * button again. INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    public static void bindClearButton(final EditText editText, final View clearButton) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearButton.setVisibility(hasFocus && editText.getText().length() > 0 ? View
                        .VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Inflates the shared title layout without attaching it and forces one ellipsized line. It
     * then adds the view to the toolbar, centred at full height, and returns it so callers can
     * change it later.
     */
    public static TextView addTitleView(Activity activity, Toolbar toolbar, String title) {
        TextView titleTextView = (TextView) activity.getLayoutInflater().inflate(R.layout
                .header_title, toolbar, false);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setText(title);
        // Toolbar.LayoutParams extends ActionBar.LayoutParams, so the toolbar honours the gravity
        // set below.
        ActionBar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        toolbar.addView(titleTextView, params);
        return titleTextView;
    }

    /**
     * Picks the pre-M fallback colour: grey behind a light bar, white otherwise, since the
     * light-status-bar flag is not available there.
     */
    public static void setStatusBarLight(BackHandlingFragment fragment, boolean isLightColor) {
        setStatusBarLight(fragment, isLightColor, isLightColor ? 0xFFCCCCCC : Color.WHITE);
    }

    /**
     * On M and later this toggles the light-status-bar flag, which makes the system draw dark
     * icons, and also tries the vendor flags. Below M it only recolours the fragment's own status
     * bar view with unsupportedLightColor.
     */
    public static void setStatusBarLight(BackHandlingFragment fragment, boolean isLightColor, int unsupportedLightColor) {
        View decor = fragment.getActivity().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightColor) {
                // OR and AND-NOT change only this flag and keep every other system UI flag already
                // set on the decor view.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setStatusBarDark(fragment.getActivity().getWindow(), isLightColor);
        } else {
            fragment.getStatusBarView().setBackgroundColor(unsupportedLightColor);
        }
    }

    /**
     * Unlike setStatusBarLight, this also recolours the dialog's own status bar strip on M and
     * later. Below M it uses the colours in reverse order: light gives grey.
     */
    public static void setDialogStatusBarLight(DialogPlus dialog, View statusBarView, boolean isLightColor) {
        // DialogPlus draws inside the activity's window, so that window's status bar is the one
        // to change.
        Context context = statusBarView.getContext();
        // Unwraps ContextWrapper layers until an Activity is reached; if none is found, the cast
        // below throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Window window = ((Activity) context).getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightColor) {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setStatusBarDark(window, isLightColor);
            if (isLightColor) {
                statusBarView.setBackgroundColor(Color.WHITE);
            } else {
                statusBarView.setBackgroundColor(0xFFCCCCCC);
            }
        } else {
            if (isLightColor) {
                statusBarView.setBackgroundColor(0xFFCCCCCC);
            } else {
                statusBarView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Adds link spans for web URLs. Clicking an http or https link opens BrowserFragment with the
     * url in the "url" argument; other schemes fall back to LinkSpan's own click handling.
     */
    public static void linkifyUrls(final Activity activity, Spannable spannable) {
        linkify(spannable, new LinkSpan.Factory() {
            @Override
            public LinkSpan create(final String url) {
                return new LinkSpan(url) {
                    @Override
                    public void onClick(View view) {
                        if (getUrl() == null) {
                            return;
                        }
                        Uri uri = Uri.parse(getUrl());
                        // getScheme returns null for strings without a scheme, so it is checked
                        // first; case is ignored, so "HTTP" also opens in-app.
                        if (uri.getScheme() != null && (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                            Bundle b = new Bundle();
                            b.putString("url", url);
                            ActivityLauncher.startActivity(activity, BrowserFragment.class, b);
                        } else {
                            super.onClick(view);
                        }
                    }
                };
            }
        });
    }

    public static void linkify(Spannable spannable, LinkSpan.Factory factory) {
        LinkUtils.addLinks(spannable, LinkUtils.WEB_URL, "http://", factory);
    }

    /**
     * A null layout counts as not refreshing.
     */
    public static boolean isRefreshing(SwipeRefreshLayout refreshLayout) {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

}
