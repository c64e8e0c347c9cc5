package com.torsanor.app.ui.charging.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Needs API 18. Holds at most one BluetoothGatt at a time. initialize() must succeed before
 * scanning or connecting, because bluetoothAdapter stays null until then.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattManager {
  private final static String TAG = "a";
  private Context context;
  private BluetoothGatt bluetoothGatt;
  private String deviceAddress;
  private BluetoothAdapter bluetoothAdapter;
  private ServicesListener servicesListener;
  private CharacteristicListener characteristicListener;

  /**
   * 实现蓝牙操作回调
   */
  private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      // connectListener runs before service discovery starts. Discovery is started on every
      // connect, and its result arrives in onServicesDiscovered.
      if (newState == BluetoothProfile.STATE_CONNECTED) {
        if (connectListener != null)
          connectListener.onConnected(gatt);

        Log.i(TAG, "Connected to GATT server.");
        // Attempts to discover services after successful connection.
        Log.i(TAG, "Attempting to start service discovery:" +
            bluetoothGatt.discoverServices());
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
        if (disconnectListener != null)
          disconnectListener.onDisconnected(gatt);

        Log.i(TAG, "Disconnected from GATT server.");
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      // servicesListener is called only on GATT_SUCCESS. A failure and a missing listener both end
      // in the same warning log.
      if (status == BluetoothGatt.GATT_SUCCESS && servicesListener != null) {
        servicesListener.onServicesDiscovered2(gatt);
      } else {
        Log.w(TAG, "onServicesDiscovered received: " + status);
      }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
      // Read, change and write events are dropped unless a characteristicListener is set.
      if (characteristicListener != null)
        characteristicListener.onRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      if (characteristicListener != null)
        characteristicListener.onChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (characteristicListener != null)
        characteristicListener.onWritten(gatt, characteristic, status);
    }
  };
  /**
   * These are declared after gattCallback, but the callback reads them when it runs, so later
   * assignment still takes effect.
   */
  private BluetoothManager bluetoothManager;
  private ConnectListener connectListener;
  private DisconnectListener disconnectListener;

  public GattManager(Context context) {
    this.context = context;
  }

  /**
   * Throws NullPointerException if initialize() has not succeeded.
   */
  public void startScan(BluetoothAdapter.LeScanCallback callback) {
    bluetoothAdapter.startLeScan(callback);
  }

  public void stopScan(BluetoothAdapter.LeScanCallback callback) {
    bluetoothAdapter.stopLeScan(callback);
  }

  public List<BluetoothGattService> getServices() {
    // Null before the first connect and after close().
    if (bluetoothGatt == null) return null;
    return bluetoothGatt.getServices();
  }

  /**
   * @return Return true if the initialization is successful.
   */
  public boolean initialize() {
    // For API level 18 and above, get a reference to BluetoothAdapter through
    // BluetoothManager.
    if (bluetoothManager == null) {
      // The manager is cached across calls, but the adapter is fetched again each time.
      bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
      if (bluetoothManager == null) {
        Log.e(TAG, "Unable to initialize BluetoothManager.");
        return false;
      }
    }

    bluetoothAdapter = bluetoothManager.getAdapter();
    if (bluetoothAdapter == null) {
      Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
      return false;
    }

    return true;
  }

  public void setDisconnectListener(DisconnectListener listener) {
    this.disconnectListener = listener;
  }

  /**
   * Disconnects an existing connection or cancel a pending connection. The disconnection result
   * is reported asynchronously through the
   * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
   * callback.
   */
  public void disconnect() {
    if (bluetoothAdapter == null || bluetoothGatt == null) {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return;
    }
    // Keeps bluetoothGatt, so a later connect() to the same address can reuse it. Only close()
    // releases it.
    bluetoothGatt.disconnect();
  }

  public void setServicesListener(ServicesListener listener) {
    this.servicesListener = listener;
  }

  public void setCharacteristicListener(CharacteristicListener listener) {
    this.characteristicListener = listener;
  }

  /**
   * Connects to the GATT server hosted on the Bluetooth LE device.
   *
   * @param address The device address of the destination device.
   * @return Return true if the connection is initiated successfully. The connection result
   * is reported asynchronously through the
   * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
   * callback.
   */
  public boolean connect(final String address) {
    if (bluetoothAdapter == null || address == null) {
      Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
      return false;
    }

    // Previously connected device.  Try to reconnect.
    if (deviceAddress != null && address.equals(deviceAddress)
        && bluetoothGatt != null) {
      // Same address with a live gatt: reconnects on the existing object, and the result of
      // connect() is returned as is.
      Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
      if (bluetoothGatt.connect()) {
        return true;
      } else {
        return false;
      }
    }

    final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
    if (device == null) {
      Log.w(TAG, "Device not found.  Unable to connect.");
      return false;
    }
    // We want to directly connect to the device, so we are setting the autoConnect
    // parameter to false.
    if (bluetoothGatt != null) {
      bluetoothGatt.close();
    }
    bluetoothGatt = device.connectGatt(context, false, gattCallback);
    Log.d(TAG, "Trying to create a new connection.");
    // Recorded only after connectGatt, and used to decide whether to reuse on the next call.
    deviceAddress = address;
    return true;
  }

  /**
   * After using a given BLE device, the app must call this method to ensure resources are
   * released properly.
   */
  public void close() {
    if (bluetoothGatt == null) {
      return;
    }
    bluetoothGatt.close();
    // deviceAddress stays set, but with bluetoothGatt null the next connect() opens a new
    // connection.
    bluetoothGatt = null;
  }

  /**
   * Enables or disables notification on a give characteristic.
   *
   * @param characteristic Characteristic to act on.
   * @param enabled        If true, enable notification.  False otherwise.
   */
  public void setNotification(BluetoothGattCharacteristic characteristic,
                              boolean enabled) {
    if (bluetoothAdapter == null || bluetoothGatt == null) {
      Log.w(TAG, "BluetoothAdapter not initialized");
      return;
    }
    bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    // Only the client characteristic configuration descriptor gets ENABLE_NOTIFICATION_VALUE.
    BluetoothGattDescriptor dp = characteristic.getDescriptor(
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
    if (dp != null) {
      dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      bluetoothGatt.writeDescriptor(dp);
    }
  }

  /**
   * 写数据到硬件
   */
  public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
    if (bluetoothGatt == null) {
      return;
    }
    // Silently ignored when not connected. The caller must set the characteristic value before
    // calling.
    bluetoothGatt.writeCharacteristic(characteristic);
  }

  public interface CharacteristicListener {
    void onChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
  }

  public interface ServicesListener {
    void onServicesDiscovered2(BluetoothGatt gatt);
  }

  public interface ConnectListener {
    void onConnected(BluetoothGatt gatt);
  }

  public interface DisconnectListener {
    void onDisconnected(BluetoothGatt gatt);
  }
}
