/*
 * Static factories that build charging-flow dialogs with MessageDialog or BottomDialog builders,
 * show them, and return the underlying DialogPlus so the caller can dismiss them later. The timed
 * dialogs repeat runnables on a PausableHandler owned by the caller. Each one makes its runnable
 * reachable from its dismiss listener, either by closure or through a view tag, so any dismissal
 * removes pending posts. ChargerCallback runs when a countdown runs out. Button handlers mostly
 * dismiss, and some also finish the host activity or navigate through DeepLinkNavigator. Several
 * listeners come from the caller, which then owns what those buttons do.
 */
package com.torsanor.app.ui.charging.charger;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.my.setting.EditInfoFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.PausableHandler;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.Locale;

public class ChargerDialogs {

    /**
     * Builds a non-cancelable footer dialog whose positive button only dismisses. The given
     * listener runs on dismissal, and createSimpleMessageDialog passes null for it.
     */
    public static DialogPlus createMessageDialog(Activity a, String msg, OnDismissListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setFooter();
        builder.disableCancelable();
        builder.setOnDismissListener(listener);
        MessageDialog dialog = builder.build();
        dialog.setContent(msg);
        dialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Chooses one of three fixed messages. When OrderManager's notify status is above 1, it uses
     * the count message and a different button label. Otherwise the chargerId flag picks between
     * the other two. Example: status 3 gives the count message with 3 filled in, and status 1 with
     * the flag true gives the second message. Both the close and the positive controls call
     * getActivity().finish(), so the fragment must still be attached.
     */
    private static DialogPlus createTradeConflictDialog(Fragment fragment, boolean chargerId) {
        String title;
        String confirm = "\u67e5\u770b\u4ea4\u6613\u8be6\u60c5";
        if (OrderManager.getInstance().getNotifyStatus() > 1) {
            // Locale.CHINA fixes how %d renders the count, whatever the device locale is.
            title = String.format(Locale.CHINA, "\u60a8\u6709%d\u7b14\u5f85\u652f\u4ed8\u7684\u5145\u7535\u4ea4\u6613\uff0c\u9700\u652f\u4ed8\u5b8c\u6210\u540e\u624d\u53ef\u518d\u6b21\u5145\u7535", OrderManager.getInstance().getNotifyStatus());
            confirm = "\u67e5\u770b\u4ea4\u6613\u5217\u8868";
        } else if (chargerId) {
            title = "\u60a8\u5728\u8be5\u5145\u7535\u6869\u6709\u4e00\u4e2a\u8fdb\u884c\u4e2d\u7684\u5145\u7535\u4ea4\u6613\uff0c\u9700\u7ed3\u675f\u8be5\u4ea4\u6613\u540e\u624d\u53ef\u518d\u6b21\u5145\u7535";
        } else {
            title = "\u60a8\u6709\u8fdb\u884c\u4e2d\u7684\u5145\u7535\u4ea4\u6613\uff0c\u9700\u7ed3\u675f\u8be5\u4ea4\u6613\u540e\u624d\u53ef\u518d\u6b21\u5145\u7535";
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent(title);
        dialog.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                fragment.getActivity().finish();
            }
        });
        dialog.setPositiveButton(confirm, new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                // The orders screen is opened before the dialog is dismissed and the activity
                // finished.
                DeepLinkNavigator.openMyOrdersDefault(fragment);
                dialog.dismiss();
                fragment.getActivity().finish();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    public static DialogPlus createSimpleMessageDialog(Activity activity, String message) {
        return createMessageDialog(activity, message, null);
    }

    /**
     * A bottom sheet holding only the prepaid layout. No buttons are wired here, so the caller
     * closes it through the returned DialogPlus.
     */
    static DialogPlus createPrepaidDialog(Activity a) {
        BottomDialog.Builder builder = new BottomDialog.Builder(a);
        builder.setContentView(R.layout.dialog_content_prepaid);
        BottomDialog dialog = builder.build();
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Shows only the start-charge layout, with no button wiring and with the builder's default
     * cancelability.
     */
    static DialogPlus createStartChargeDialog(Activity a) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setContentView(R.layout.dialog_content_start_charge);
        MessageDialog dialog = builder.build();
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Runs a one-second tick on the caller's handler. It calls back once, about 59 seconds after
     * showing, and leaves the dialog open. Any dismissal removes the tick through the listener
     * below.
     */
    public static DialogPlus createChargeTimeDialog(Activity a, final PausableHandler handler, final ChargerCallback callback) {
        final Runnable timer = new Runnable() {
            // Tick total in milliseconds. It grows before the check, so the very first run already
            // counts 1000.
            private long elapsedMillis = 0;

            @Override
            public void run() {
                elapsedMillis = elapsedMillis + 1000;
                // Trace: run 1 happens at 0 s and sets 1000, and run k happens at (k-1) s and sets
                // k*1000. So run 60, at 59 s, reaches 60000, calls back and stops reposting
                // itself.
                if (elapsedMillis >= 60000) {
                    if (callback != null) {
                        callback.callback();
                    }
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.disableCancelable();
        builder.setContentView(R.layout.dialog_content_charger_connect_time);
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // The listener closes over timer, which is why timer is created before the
                // builder.
                handler.removeCallbacks(timer);
            }
        });
        final MessageDialog dialog = builder.build();
        dialog.show();
        dialog.getDialog().findViewById(R.id.lightning).setVisibility(View.VISIBLE);
        // Closing through this view goes through the dismiss listener, so the tick stops too.
        dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });
        dialog.getDialog().findViewById(R.id.time).setVisibility(View.GONE);
        // post rather than postDelayed, so the first tick runs immediately.
        handler.post(timer);
        return dialog.getDialog();
    }

    /**
     * Runs two runnables on the caller's handler: a 500 ms lock-image animation, and a one-second
     * countdown that dismisses the dialog and calls back after about 16 seconds. Each is stored in
     * a view tag so the dismiss listener can find and remove both.
     */
    public static DialogPlus createUnlockingDialog(Activity a, final PausableHandler handler, final ChargerCallback callback) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setContentView(R.layout.dialog_content_unlocking);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.disableCancelable();
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // The runnables are created after the builder, so the listener reads them back
                // from the image tag and the holder view tag.
                ImageView lockImage = (ImageView) dialog.findViewById(R.id.charger_lock_process);
                Runnable animator = (Runnable) lockImage.getTag();
                if (animator != null) {
                    handler.removeCallbacks(animator);
                }
                handler.removeCallbacks((Runnable) dialog.getHolderView().getTag());
            }
        });
        final MessageDialog dialog = builder.build();
        dialog.show();
        final ImageView lockImage = (ImageView) dialog.getDialog().findViewById(R.id.charger_lock_process);
        // cycles the lock image through its three levels
        final Runnable animator = new Runnable() {
            @Override
            public void run() {
                // Example: level 0 becomes 1, 1 becomes 2, and 2 wraps to 0. The runnable reposts
                // itself every time and stops only when the dismiss listener removes it.
                int level = lockImage.getDrawable().getLevel();
                if (level == 2) {
                    level = 0;
                } else {
                    level += 1;
                }
                lockImage.setImageLevel(level);
                handler.postDelayed(this, 500);
            }
        };
        lockImage.setTag(animator);
        handler.postDelayed(animator, 500);
        Runnable countdown = new Runnable() {

            // Starts at 15000 and loses 1000 per run. The first run is posted one second after
            // showing.
            private long remainingMillis = 15 * 1000;

            @Override
            public void run() {
                // Trace: the runs from 1 s to 15 s take the value from 15000 down to 0. The run at
                // 16 s then sees 0, dismisses (which removes both runnables via the listener) and
                // invokes the callback last.
                if (remainingMillis <= 0) {
                    dialog.getDialog().dismiss();
                    handler.removeCallbacks(this);
                    if (callback != null) {
                        callback.callback();
                    }
                } else {
                    remainingMillis -= 1000;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // the dialog holds its countdown runnable, removed when it is dismissed
        dialog.getDialog().getHolderView().setTag(countdown);
        // The first countdown run waits one second, unlike the immediate post in
        // createChargeTimeDialog.
        handler.postDelayed(countdown, 1000);
        return dialog.getDialog();
    }

    /**
     * The negative button dismisses. The positive one passes fragment and requestCode to
     * DeepLinkNavigator.openBindPhone and then dismisses. Unlike most dialogs here, cancelability
     * is not disabled.
     */
    public static DialogPlus createRequestDialog(Activity activity, final Fragment fragment, String msg, final int requestCode) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent(msg);
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                DeepLinkNavigator.openBindPhone(fragment, requestCode);
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Non-cancelable failure dialog whose text embeds the service phone string from resources. Its
     * positive button dismisses it and then opens createPhoneDialog with the same number, so the
     * two dialogs appear one after the other.
     */
    public static DialogPlus createStartFailedDialog(final Activity a) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setTitle("\u65e0\u6cd5\u5f00\u542f\u5145\u7535");
        dialog.setContent(String.format("\u5f53\u524d\u7535\u6869\u5df2\u7ecf\u79bb\u7ebf\uff0c\n\u8bf7\u66f4\u6362\u7535\u6869\u518d\u6b21\u5c1d\u8bd5\u6216\n\u8054\u7cfb\u5ba2\u670d\uff1a%s", a.getString(R.string.service_phone)));
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                ChargerDialogs.createPhoneDialog(a, a.getString(R.string.service_phone));
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Non-cancelable and has no buttons wired, so only the caller can close it through the
     * returned DialogPlus.
     */
    public static DialogPlus createMovePhoneDialog(Activity activity) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.disableCancelable();
        builder.setContentView(R.layout.dialog_content_charging_move_phone);
        MessageDialog dialog = builder.build();
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Compares chargerId with the current order's charger id to choose the conflict message.
     * chargerId must not be null, because equals is called on it.
     */
    public static DialogPlus createTradeDialog(Fragment fragment, String chargerId) {
        return createTradeConflictDialog(fragment, chargerId.equals(OrderManager.getInstance().getOrderInfo().getChargerId()));
    }

    /**
     * The positive button opens login-or-register through DeepLinkNavigator and dismisses. The
     * negative and close controls only dismiss.
     */
    public static DialogPlus createLoginPromptDialog(Fragment fragment) {
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent("\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55, \u662f\u5426\u7acb\u5373\u767b\u5f55\u6216\u6ce8\u518c, \u5e76\u5b8c\u6210\u540e\u7eed\u64cd\u4f5c?");
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                DeepLinkNavigator.openLoginOrRegisterDefault(fragment);
                dialog.dismiss();
            }
        });
        dialog.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * The negative button finishes the host activity. The positive action is entirely the caller's
     * listener, which must dismiss the dialog itself if it should close.
     */
    public static DialogPlus createConfirmDialog(Activity a, OnButtonClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setContent("");
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                a.finish();
            }
        });
        dialog.setPositiveButton("", listener);
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * Shows the number as its content. The positive button passes it to KeyboardUtils.callPhone
     * without dismissing, and only the negative button closes the dialog.
     */
    public static DialogPlus createPhoneDialog(final Activity a, final String phone) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setTitle("");
        dialog.setContent(phone);
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                KeyboardUtils.callPhone(a, "" + phone);
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * The positive button passes the raw et_price text, which may be empty, to the callback and
     * then dismisses. The negative button only dismisses.
     */
    static DialogPlus createPriceInputDialog(Activity a, final ValueCallback<String> callback) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setContentView(R.layout.dialog_custom_price);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setNegativeButton("", (dlg, view) -> dlg.dismiss());
        dialog.setPositiveButton("", (dlg, view) -> {
            EditText edit = (EditText) dlg.findViewById(R.id.et_price);
            callback.onReceiveValue(edit.getText().toString());
            dlg.dismiss();
        });
        dialog.show();
        // The text watcher and the positive button's color are applied to views looked up on the
        // DialogPlus returned after show().
        DialogPlus dm = dialog.getDialog();
        ((EditText) dm.findViewById(R.id.et_price)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a price must not start with a lone zero
                String txt = s.toString();
                // Example: typing 0 into the empty field clears it at once, so typed input cannot
                // start with 0. Text such as 10, or a pasted 05, has length 2 and is kept.
                if (txt.length() == 1) {
                    if (txt.equals("0")) {
                        s.clear();
                    }
                }
            }
        });
        ((TextView) dm.findViewById(R.id.positive)).setTextColor(a.getResources().getColor(R.color.main_color));
        return dm;
    }

    /**
     * Non-cancelable. The positive action is the caller's listener, and the negative and close
     * controls only dismiss.
     */
    public static DialogPlus createBluetoothFailedDialog(Activity a, OnButtonClickListener listener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(a);
        builder.setFooter();
        builder.disableCancelable();
        MessageDialog dialog = builder.build();
        dialog.setPositiveButton("", listener);
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setTitle("\u65e0\u6cd5\u8fde\u63a5\u84dd\u7259");
        dialog.setContent("\u8bf7\u6253\u5f00\u84dd\u7259\u5f00\u5173\uff0c\u4e0d\u8981\u79bb\u5f00\u5145\u7535\u6869\u592a\u8fdc");
        dialog.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * A one-second runnable, first run one second after showing, updates the time text and rotates
     * the inner progress bar until 15 seconds have passed. At the end it recolors and resets the
     * title and content and calls back, while leaving the dialog open. The close control finishes
     * the activity before dismissing.
     */
    public static DialogPlus createBtConnectTimeDialog(final Activity g, final PausableHandler handler, final ChargerCallback callback) {
        MessageDialog.Builder b = new MessageDialog.Builder(g);
        b.disableCancelable();
        b.setContentView(R.layout.dialog_content_bt_connect_time);
        // the dialog holds its countdown runnable, see below
        b.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Reads the countdown from the holder view's tag, set once the runnable exists, so
                // every dismissal stops it.
                Runnable r = (Runnable) dialog.getHolderView().getTag();
                handler.removeCallbacks(r);
            }
        });
        final MessageDialog m = b.build();
        m.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                g.finish();
                dialog.dismiss();
            }
        });
        m.show();
        m.getDialog().findViewById(R.id.lightning).setVisibility(View.GONE);
        final TextView time = (TextView) m.getDialog().findViewById(R.id.time);
        time.setVisibility(View.VISIBLE);
        final TextView title = (TextView) m.getDialog().findViewById(R.id.title);
        final TextView content = (TextView) m.getDialog().findViewById(R.id.content);
        final ProgressBar progress = (ProgressBar) m.getDialog().findViewById(R.id.progress_inside);
        progress.setRotationX(0.5f);
        progress.setRotationY(0.5f);
        Runnable r = new Runnable() {
            // remainingMillis counts down from 15000. rotation drops by 1 per tick and is scaled
            // by 15 into degrees.
            private long remainingMillis = 15 * 1000;
            private float rotation = 0;

            @Override
            public void run() {
                // The repost happens first, so the end branch must remove that same post again to
                // stop the loop.
                handler.postDelayed(this, 1000);
                // Shows the value before this run's decrement: 15000 at 1 s, 14000 at 2 s, down to
                // 0 at the run at 16 s, which takes the end branch.
                time.setText(FormatUtils.formatSeconds(remainingMillis));
                if (remainingMillis <= 0) {
                    time.setTextColor(g.getResources().getColor(R.color.main_color));
                    title.setTextColor(g.getResources().getColor(R.color.main_color));
                    content.setTextColor(g.getResources().getColor(R.color.main_color));
                    title.setText("");
                    content.setText("");
                    handler.removeCallbacks(this);
                    if (callback != null) {
                        callback.callback();
                    }
                } else {
                    remainingMillis -= 1000;
                    rotation -= 1f;
                    // Example: after three ticks rotation is -3, so the bar sits at -45 degrees.
                    // After fifteen ticks it reaches -225 degrees.
                    progress.setRotation(rotation * 15);
                }
            }
        };
        // Stored on the holder view so the dismiss listener can remove it. The first tick lands
        // one second after showing.
        m.getDialog().getHolderView().setTag(r);
        handler.postDelayed(r, 1000);
        return m.getDialog();
    }

    /**
     * Shows reason as the content and underlines the phone view. Clicking that view hands a
     * formatted string to KeyboardUtils.callPhone, and no other buttons are wired.
     */
    static DialogPlus createConnectTimeoutDialog(final Activity c, String reason) {
        MessageDialog.Builder builder = new MessageDialog.Builder(c);
        builder.setContentView(R.layout.dialog_content_charger_connect_timeout_message);
        MessageDialog dialog = builder.build();
        dialog.show();
        ((TextView) dialog.getDialog().findViewById(R.id.content)).setText(reason);
        TextView phone = (TextView) dialog.getDialog().findViewById(R.id.phone);
        phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.callPhone(c, String.format("", c.getString(R.string.service_phone)));
            }
        });
        return dialog.getDialog();
    }

    /**
     * The positive view opens the orders list, dismisses and finishes the activity. When the
     * account has a move phone, a row shows that number with a colored edit hint. Tapping the row
     * dismisses and starts EditInfoFragment with modifyType 1 and the number as data. Without a
     * move phone the row is hidden.
     */
    public static DialogPlus createChargerConnectedDialog(final Fragment fragment, boolean chargerReserved) {
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setContentView(R.layout.dialog_content_charger_connected_confirm);
        final MessageDialog dialog = builder.build();
        dialog.show();
        dialog.getDialog().findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkNavigator.openMyOrdersDefault(fragment);
                dialog.getDialog().dismiss();
                fragment.getActivity().finish();
            }
        });
        TextView content = (TextView) dialog.getDialog().findViewById(R.id.content);
        LinearLayout mobileLayout = (LinearLayout) dialog.getDialog().findViewById(R.id.mobile_layout);
        TextView mobile = (TextView) dialog.getDialog().findViewById(R.id.mobile);
        TextView modify = (TextView) dialog.getDialog().findViewById(R.id.modify);
        if (chargerReserved) {
            content.setText("");
        } else {
            content.setText("");
        }
        if (!TextUtils.isEmpty(App.getAccountUser().getDetailInfo().getMovePhone())) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobile.setText(App.getAccountUser().getDetailInfo().getMovePhone());
            SpannableString spannableString = new SpannableString("（点此修改号码）");
            // The span runs from index 1 up to, but not including, index 7 of the 8-character
            // text, so only the first and last characters keep the default color. 0xff27408b is a
            // fully opaque ARGB color.
            spannableString.setSpan(new ForegroundColorSpan(0xff27408b), 1, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            modify.setText(spannableString);
            mobileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("modifyType", 1);
                    bundle.putString("data", App.getAccountUser().getDetailInfo().getMovePhone());
                    ActivityLauncher.startFragment(fragment, EditInfoFragment.class, bundle);
                }
            });
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
        return dialog.getDialog();
    }

    /**
     * Both button labels and listeners come from the caller: msg1 and l1 for the positive button,
     * msg2 and l2 for the negative. Only the close control is fixed, and it dismisses and finishes
     * the activity.
     */
    public static DialogPlus createChargerUnconnectableDialog(Activity a, String msg1, OnButtonClickListener l1, String msg2, OnButtonClickListener l2) {
        MessageDialog.Builder b = new MessageDialog.Builder(a);
        b.setFooter();
        b.disableCancelable();
        MessageDialog m = b.build();
        m.setTitle("\u65e0\u6cd5\u8fde\u63a5\u5145\u7535\u6869");
        m.setContent("\u672c\u7535\u6869\u53ef\u4ee5\u901a\u8fc7\u84dd\u7259\u5f00\u542f\u5145\u7535");
        m.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                a.finish();
            }
        });
        m.setPositiveButton(msg1, l1);
        m.setNegativeButton(msg2, l2);
        m.show();
        return m.getDialog();
    }

    /**
     * Sixty-second variant. Like createBtConnectTimeDialog it reposts before checking, but it
     * shows no time text, does not rotate the bar, and dismisses before calling back. Trace: the
     * runs from 1 s to 60 s take 60000 down to 0, so the run at 61 s removes its repost, dismisses
     * and calls back.
     */
    public static DialogPlus createBtChargerConnectTimeDialog(final Activity activity, final PausableHandler handler, final ChargerCallback callback) {
        MessageDialog.Builder b = new MessageDialog.Builder(activity);
        b.disableCancelable();
        b.setContentView(R.layout.dialog_content_bt_charger_connect_time);
        b.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                Runnable r = (Runnable) dialog.getHolderView().getTag();
                handler.removeCallbacks(r);
            }
        });
        final MessageDialog m = b.build();
        m.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                // Dismissing here also stops the countdown through the listener set on the
                // builder.
                dialog.dismiss();
            }
        });
        m.show();
        m.getDialog().findViewById(R.id.lightning).setVisibility(View.VISIBLE);
        m.getDialog().findViewById(R.id.time).setVisibility(View.GONE);
        ProgressBar progress = (ProgressBar) m.getDialog().findViewById(R.id.progress_inside);
        progress.setRotationX(0.5f);
        progress.setRotationY(0.5f);
        Runnable r = new Runnable() {
            private long remainingMillis = (long) 60 * 1000;

            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                if (remainingMillis <= 0) {
                    handler.removeCallbacks(this);
                    m.getDialog().dismiss();
                    if (callback != null) {
                        callback.callback();
                    }
                } else {
                    remainingMillis -= 1000;
                }
            }
        };
        m.getDialog().getHolderView().setTag(r);
        handler.postDelayed(r, 1000);
        return m.getDialog();
    }

    /**
     * Footer dialog with the connected layout and a positive button that only dismisses.
     */
    public static DialogPlus createBtConnectedDialog(Activity a) {
        MessageDialog.Builder b = new MessageDialog.Builder(a);
        b.setFooter();
        b.disableCancelable();
        b.setContentView(R.layout.dialog_content_bt_charger_connected);
        MessageDialog m = b.build();
        m.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        m.show();
        return m.getDialog();
    }

    /**
     * Cancelability is left enabled, and the caller's confirm listener runs on every dismissal,
     * whatever closes the dialog. The positive action comes from l1.
     */
    public static DialogPlus createBtStopChargingDialog(Activity a, OnButtonClickListener l1, OnDismissListener confirm) {
        MessageDialog.Builder b = new MessageDialog.Builder(a);
        b.setFooter();
        b.setContentView(R.layout.dialog_content_bt_stop_charging);
        b.setOnDismissListener(confirm);
        MessageDialog m = b.build();
        m.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        m.setPositiveButton("", l1);
        m.show();
        View plateNumberHint = m.getDialog().findViewById(R.id.hint_for_tesla);
        // The hint starts hidden and becomes visible only on a matching token.
        plateNumberHint.setVisibility(View.GONE);
        // With no signed-in account the hint stays hidden.
        if (App.getAccountUser() != null) {
            // the hint is shown only for accounts whose code bits contain 149
            String codeBitList = App.getAccountUser().getAccountInfo().getCodeBitList();
            String[] cbs = codeBitList.split(",");
            for (int i = 0; i < cbs.length; i++) {
                // Tokens must match exactly: "12,149,7" shows the hint, while "1490", or " 149"
                // with a leading space, does not.
                if ("149".equals(cbs[i])) {
                    plateNumberHint.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return m.getDialog();
    }

    /**
     * Non-cancelable. Close finishes the activity and then dismisses, and the positive action
     * comes from the caller.
     */
    public static DialogPlus createBtConnectErrorDialog(final Activity a, OnButtonClickListener l1) {
        MessageDialog.Builder b = new MessageDialog.Builder(a);
        b.setFooter();
        b.disableCancelable();
        b.setContentView(R.layout.dialog_content_bt_connect_error);
        MessageDialog m = b.build();
        m.setCloseListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                a.finish();
                dialog.dismiss();
            }
        });
        m.setPositiveButton("", l1);
        m.show();
        return m.getDialog();
    }
}
