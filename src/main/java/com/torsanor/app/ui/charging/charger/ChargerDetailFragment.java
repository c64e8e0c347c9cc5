/*
 * An abstract charger screen that finds the charger named by a scanned QR code over Bluetooth LE,
 * connects to it and swaps hex frames with it. onCreate builds info from the arguments, and
 * initBluetooth wires the GattManager listeners and starts a scan. The scan callback matches a
 * device name, connects, and records deviceType and deviceMatched; service discovery then picks
 * the write/notify pair and sends a register frame. Outgoing frames go through sendCommand in
 * timed chunks, and incoming notifications are put back together in responseBuffer and handed
 * through the handler to showResponse. The adapter-state receiver lives from onViewCreated to
 * onDestroyView, which also cancels pending posts and releases the link.
 */
package com.torsanor.app.ui.charging.charger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.bluetooth.BluetoothUtils;
import com.torsanor.app.ui.charging.bluetooth.FrameBuilder;
import com.torsanor.app.ui.charging.bluetooth.FrameEscape;
import com.torsanor.app.ui.charging.bluetooth.GattManager;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public abstract class ChargerDetailFragment extends BaseListFragment<ChargingApi.ChargingPostInfoJ> implements ChargerActionListener {

    /**
     * Created only by initBluetooth, so it stays null until then; releaseBluetooth checks for
     * that, but setScanning and sendCommand do not.
     */
    protected GattManager bleManager;
    /**
     * Null when the arguments carry no QR content; the scan callback and getDeviceCode dereference
     * it without a check.
     */
    protected Info info;
    /**
     * Set only by a name match containing "CL", and it selects the FFE5/FFE0 layout in
     * setupCharacteristics. A "CD" or bare-name match leaves it false, so that device is read with
     * the FFF0 layout.
     */
    protected boolean deviceMatched = false;
    /**
     * <i>service</i> - 0xFFF0 (or 0xFFE5 / 0xFFE0 for a matched device)<br/>
     * <i>write</i> - 0xFFF1 (or 0xFFE9)<br/>
     * <i>notify</i> - 0xFFF2 (or 0xFFE4)
     */
    protected BluetoothGattCharacteristic writeCharacteristic, notifyCharacteristic;
    /**
     * "CL" or "CD", set when a scan match connects; getDeviceCode switches on it, so the connect
     * must come first.
     */
    protected String deviceType;
    /**
     * Cached so that stopScan receives the very instance that startScan registered.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    /**
     * Collects the hex text of a frame whose bytes arrive over several notifications, from the
     * "7E" start to the "7F" end.
     */
    private StringBuilder responseBuffer = new StringBuilder();

    /**
     * Called after service discovery to pick the write and notify characteristics for the layout
     * chosen by deviceMatched, then to start the conversation once both exist.
     */
    private void setupCharacteristics(List<BluetoothGattService> services) {
        if (services == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        // Loops through available GATT Services.
        if (!deviceMatched) {
            // For a non-matched device, both characteristics sit in the FFF0 service, and the
            // search ends after the first such service.
            for (BluetoothGattService service : services) {
                if (service.getUuid().toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    // Loops through available Characteristics.
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if (characteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                            writeCharacteristic = characteristic;
                        } else if (characteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                            notifyCharacteristic = characteristic;
                        }
                    }
                    break;
                }
            }
        } else {
            // For a matched device, write and notify live in two different services, so every
            // service is tested against both UUIDs with no early exit over services.
            for (BluetoothGattService service : services) {
                if (service.getUuid().toString().equals("0000ffe5-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    // Loops through available Characteristics.
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if (characteristic.getUuid().toString().equals("0000ffe9-0000-1000-8000-00805f9b34fb")) {
                            writeCharacteristic = characteristic;
                            break;
                        }
                    }
                }
                if (service.getUuid().toString().equals("0000ffe0-0000-1000-8000-00805f9b34fb")) {
                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                    // Loops through available Characteristics.
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if (characteristic.getUuid().toString().equals("0000ffe4-0000-1000-8000-00805f9b34fb")) {
                            notifyCharacteristic = characteristic;
                            break;
                        }
                    }
                }
            }
        }

        // If either characteristic is missing, no notification is enabled and no frame is sent, so
        // the link stays open but idle.
        if (writeCharacteristic != null && notifyCharacteristic != null) {
            bleManager.setNotification(notifyCharacteristic, true);

            // Posted 300 ms later on the handler so the notification request is issued first; the
            // frame carries the account's card id and the getDeviceCode() address, which is empty
            // for "CL".
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendCommand(FrameBuilder.buildRegisterFrame(App.getAccountUser().getAccountInfo().getCardId(), getDeviceCode()));
                }
            }, 300);
        }
    }

    /**
     * Returns null below API 18, where the LE scan callback type cannot be used; otherwise the
     * callback is built once and reused.
     */
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        if (leScanCallback == null) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Example with group zero "1234": "CL1234" loses every "CL" and equals "1234";
                    // "CD12" matches because "CD1234" starts with it; a bare "1234" matches the
                    // last branch. Each match stops the scan before connecting.
                    final String name = device.getName();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains("CL")) {
                            String groupZero = name.replace("CL", "");
                            if (groupZero.equals(info.getGroupZero())) {
                                LogUtils.log(String.format("蓝牙单枪：%s", groupZero));
                                setScanning(false);
                                bleManager.connect(device.getAddress());
                                deviceType = "CL";
                                deviceMatched = true;
                            }
                        } else if (name.contains("CD")) {
                            String groupZero = String.format("CD%s", info.getGroupZero());
                            if (groupZero.startsWith(name)) {
                                LogUtils.log(String.format("蓝牙双枪：%s", name));
                                setScanning(false);
                                bleManager.connect(device.getAddress());
                                deviceType = "CD";
                            }
                        } else if (name.equals(info.getGroupZero())) {
                            setScanning(false);
                            bleManager.connect(device.getAddress());
                            deviceType = "CL";
                        }
                    }
                }
            };
        }
        return leScanCallback;
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when the extra is absent, which falls to the default branch and does
            // nothing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                // Switching the adapter off cancels through onCancel, and switching it on runs
                // onSelect again; the in-between states are ignored.
                case BluetoothAdapter.STATE_OFF:
                    onCancel();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_ON:
                    onSelect();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the failure dialog, and its button launches the system enable request with request
     * code 200 before closing the dialog.
     */
    public final void requestBluetoothEnable(int requestCode) {
        ChargerDialogs.createBluetoothFailedDialog(getActivity(), new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 200);
                dialog.dismiss();
            }
        });
    }

    /**
     * Requires bleManager to be set; both branches pass the same cached callback.
     */
    protected void setScanning(boolean operation) {
        if (operation) {
            bleManager.startScan(getLeScanCallback());
        } else {
            bleManager.stopScan(getLeScanCallback());
        }
    }

    /**
     * Safe to call before initBluetooth, since every step is guarded by the null check; a
     * NullPointerException from close is swallowed so teardown goes on.
     */
    public final void releaseBluetooth() {
        if (bleManager != null) {
            setScanning(false);
        }

        if (bleManager != null) {
            bleManager.disconnect();

            try {
                bleManager.close();
            } catch (NullPointerException e) {
                // 异常忽略
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Needs an arguments bundle; a missing bundle throws here.
        String code = getArguments().getString("qr_code_content");
        int action = getArguments().getInt("request_type");
        if (code != null) {
            info = new Info(code, action);
        } else {
            info = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending chunk writes, the delayed register frame and queued responses, so none of
        // them runs after the view is gone.
        getHandler().removeCallbacksAndMessages(null);
        // Matches the registration in onViewCreated; the two must stay paired or unregister
        // throws.
        getActivity().unregisterReceiver(bluetoothStateReceiver);
        releaseBluetooth();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.setInForeground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.setInForeground(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Registered per view, so a rebuilt view registers again after onDestroyView removed it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    protected String getPageName() {
        return "充电桩详情";
    }

    /**
     * Must run after onCreate, because the scan callback reads info. If initialize fails, the
     * screen just refreshes and no scan starts.
     */
    public void initBluetooth() {
        bleManager = new GattManager(getActivity());
        // Checks if Bluetooth is supported on the device.
        if (!bleManager.initialize()) {
            onRefresh();
        } else {

            bleManager.setDisconnectListener(new GattManager.DisconnectListener() {
                @Override
                public void onDisconnected(BluetoothGatt gatt) {
                    // Reconnects on the same BluetoothGatt only while shouldReconnect holds.
                    if (shouldReconnect()) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            return;
                        }
                        gatt.connect();
                    }
                }
            });

            bleManager.setServicesListener(new GattManager.ServicesListener() {
                @Override
                public void onServicesDiscovered2(BluetoothGatt g) {
                    LogUtils.info("discover charger client");
                    // Service discovery is the step that leads to characteristic setup and the
                    // register frame.
                    setupCharacteristics(bleManager.getServices());
                }
            });

            bleManager.setCharacteristicListener(new GattManager.CharacteristicListener() {
                @Override
                public void onRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    // After reading the initial value, next we shall activate the notification.
                    bleManager.setNotification(characteristic, true);

                    // The read value is logged only on success; notification is enabled either
                    // way.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            return;
                        }
                        LogUtils.log("BluetoothLeClass onCharRead " + gatt.getDevice().getName()
                                + " read " + characteristic.getUuid().toString()
                                + " -> "
                                + BluetoothUtils.bytesToHex(characteristic.getValue()).toUpperCase());
                    }
                }

                @Override
                public void onWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }
                    LogUtils.log("BluetoothLeClass onCharWrite " + gatt.getDevice().getName()
                            + " write " + characteristic.getUuid().toString()
                            + " -> "
                            + BluetoothUtils.bytesToHex(characteristic.getValue()));
                }

                @Override
                public void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }
                    String value = BluetoothUtils.bytesToHex(characteristic.getValue()).toUpperCase();
                    LogUtils.log("BluetoothLeClass onCharChanged " + gatt.getDevice().getName()
                            + " write " + characteristic.getUuid().toString()
                            + " -> " + value);
                    // Reassembles frames from notification text. Example: "7E01" starts the
                    // buffer, "02" is added as a middle part, and "037F" closes it, so
                    // "7E0102037F" is unescaped and sent as message 1. Text that does not start
                    // with "7E" while the buffer is empty is dropped.
                    if (!TextUtils.isEmpty(value)) {
                        // A frame that fits in one notification is sent at once and also clears
                        // any partial frame left in the buffer.
                        if (value.startsWith("7E") && value.endsWith("7F")) {
                            String responseData = FrameEscape.unescape(value);
                            LogUtils.verbose("bluetooth responseData = " + responseData);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = responseData;
                            getHandler().sendMessage(message);
                            responseBuffer.delete(0, responseBuffer.length());
                        } else if (responseBuffer.length() == 0 && value.startsWith("7E")) {
                            responseBuffer.delete(0, responseBuffer.length());
                            responseBuffer.append(value);
                        } else if (responseBuffer.toString().startsWith("7E") && value.endsWith("7F")) {
                            responseBuffer.append(value);
                            String responseData = FrameEscape.unescape(responseBuffer.toString());
                            LogUtils.verbose("bluetooth responseData = " + responseData);
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = responseData;
                            getHandler().sendMessage(message);
                            responseBuffer.delete(0, responseBuffer.length());
                        } else if (responseBuffer.toString().startsWith("7E")) {
                            responseBuffer.append(value);
                        }
                    }
                }
            });
            setScanning(true);
        }
    }

    /**
     * A dropped link is connected again only while the screen is up and Bluetooth is on, so the
     * teardown in onDestroyView and a switched-off adapter end it for good.
     */
    protected boolean shouldReconnect() {
        return isViewCreated() && BluetoothUtils.isBluetoothEnabled();
    }

    /**
     * Returns an empty string for "CL" or any unknown type, and a charger-id address field for
     * "CD". A null deviceType throws in the switch, so a device must have connected first.
     */
    public String getDeviceCode() {
        String code = "";
        switch (deviceType) {
            case "CL":
                break;
            case "CD":
                code = FrameBuilder.buildAddressField(info.getChargerId());
                break;
            default:
                break;
        }
        return code;
    }

    public void showResponse(String responseData) {
        LogUtils.log(String.format("蓝牙回调结果：\n%s", responseData));
    }

    /**
     * Escapes the frame, turns it into bytes and posts each chunk as a separate write. Example: a
     * 45-byte frame gives chunks of 20, 20 and 5 bytes at 300, 600 and 900 ms.
     */
    public final void sendCommand(final String frame) {
        LogUtils.log(String.format("蓝牙命令：%s", frame));
        final byte[] data = BluetoothUtils.hexToBytes(FrameEscape.escape(frame));
        int length = data.length;
        int count = 0;
        // Writes the frame in chunks of at most 20 bytes, 300 ms apart.
        while (length > 0) {
            // Offset of the next chunk: bytes already taken equal the total minus what remains.
            final int index = data.length - length;
            final int size = Math.min(length, 20);
            final byte[] chunk = BluetoothUtils.subBytes(data, index, size);
            length -= size;
            count++;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return;
                    }

                    // writeCharacteristic must be set by the time this runs, which
                    // setupCharacteristics does before the register frame.
                    writeCharacteristic.setValue(chunk);
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    bleManager.writeCharacteristic(writeCharacteristic);
                }
            }, count * 300L);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Only message 1, the reassembled response from the notify listener, reaches showResponse;
        // subclasses can override showResponse to act on it.
        if (msg.what == 1) {
            // 蓝牙回调结果
            showResponse(msg.obj.toString());
        }
    }
}
