/*
 * Builds and sends the multipart uploads that submit a collected charging station. When the
 * station has new devices, each device is first uploaded with its photos. The returned device ids
 * are written back into the device objects, and the station itself is submitted only if every
 * device upload succeeded; otherwise the stream errors with the last failure message. Without new
 * devices, the station is submitted directly. Each body carries the multipart parts plus a map of
 * its text fields, which is set on SortedParamsBody.
 */
package com.torsanor.app.ui.service.share.collect;

import com.torsanor.app.App;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.SortedParamsBody;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.DeviceInfo;
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.bean.StationInfo4Commit;
import com.torsanor.app.ui.service.ServiceApi;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;

import rx.functions.Func1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class PlugCollectRequests {
    private static SortedParamsBody buildCollectBody(StationInfo info, int editStatus) {
        AccountUser accountUser = App.getAccountUser();
        StationInfo station = info.clone();

        Map<String, String> params = new HashMap<>();
        // Requires a logged-in account. The collector's id and a flag for whether they are
        // collection staff (1 or 0) go into the payload.
        boolean isCollectStaff = accountUser.getAccountInfo().isCollect();
        StationInfo4Commit s4Commit = station.covertToCommit();
        s4Commit.setCollectUser(accountUser.getId());
        s4Commit.setIsCollectStaff(isCollectStaff ? 1 : 0);
        MultipartBody.Builder partBuilder = new MultipartBody.Builder();
        partBuilder.setType(MediaType.parse("multipart/form-data"));
        String plugId = station.getPlugId();
        // A null plug id is sent as an empty string, both as a part and in params.
        partBuilder.addFormDataPart("id", null == plugId ? "" : plugId);
        params.put("id", null == plugId ? "" : plugId);

        List<StationInfo.Image> images = s4Commit.getLocalImage().getImages();
        if (images != null) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                String filepath = images.get(i).getFilepath();
                // Image parts are named picture[0], picture[1] and so on in list order, each built
                // with compress options of 2048 and 2048.
                MultipartBody.Part file = HttpUtils.imagePart(String.format("picture[%s]", i), new File(filepath), new ImageCompressOptions(2048, 2048));
                partBuilder.addPart(file);
            }
        }
        // The local images are cleared before serialising, so the data JSON omits them while the
        // files travel as the parts above.
        s4Commit.setLocalImage(null);
        partBuilder.addFormDataPart("data", App.getGson().toJson(s4Commit));
        params.put("data", App.getGson().toJson(s4Commit));

        StationInfo.Status status = station.getStatus();
        // If the station has no status object, status is sent as 1.
        int usedStatus = status != null ? status.getInuse() : 1;
        partBuilder.addFormDataPart("status", String.valueOf(usedStatus));
        partBuilder.addFormDataPart("editStatus", String.valueOf(editStatus));
        params.put("status", String.valueOf(usedStatus));
        params.put("editStatus", String.valueOf(editStatus));
        SortedParamsBody body = new SortedParamsBody(partBuilder.build());
        body.setParams(params);
        return body;
    }

    public static rx.Observable<BaseModel> submitCollect(StationInfo s, final int editStatus) {
        final List<DeviceFactory> devices = s.getAllNewDevices();
        // Used both to size the buffer and to bound the result loop below.
        final int deviceCount = devices.size();
        if (deviceCount > 0) {
            final StationInfo station = s;
            return rx.Observable.from(devices).subscribeOn(Schedulers.io())
                    .flatMap(new Func1<DeviceFactory, rx.Observable<ServiceApi.DeviceFactoryData>>() {
                        @Override
                        public rx.Observable<ServiceApi.DeviceFactoryData> call(DeviceFactory deviceFactory) {
                            SortedParamsBody body = PlugCollectRequests.buildDeviceFactoryBody(deviceFactory);
                            return ApiFactory.serviceApi().addEquipment(body);
                        }
                    })
                    .buffer(deviceCount)
                    .flatMap(new Func1<List<ServiceApi.DeviceFactoryData>, rx.Observable<BaseModel>>() {
                        @Override
                        public rx.Observable<BaseModel> call(List<ServiceApi.DeviceFactoryData> datas) {
                            boolean isSuccess = true;
                            String errorMessage = "";
                            // A failure does not stop the loop. Successful devices still get their
                            // ids, and errorMessage ends up holding the message of the last
                            // failure.
                            for (int i = 0; i < deviceCount; i++) {
                                ServiceApi.DeviceFactoryData data = datas.get(i);
                                if (data.isSuccess()) {
                                    DeviceFactory d = data.getData();
                                    devices.get(i).setDeviceId(d.getDeviceId());
                                } else {
                                    errorMessage = data.getMessage();
                                    isSuccess = false;
                                }
                            }
                            if (isSuccess) {
                                SortedParamsBody body = PlugCollectRequests.buildCollectBody(station, editStatus);
                                return ApiFactory.serviceApi().submitStationInfo(body);
                            } else {
                                // Any device failure stops the station submission. For example,
                                // with two devices where the second fails, this error is emitted
                                // and submitStationInfo is never called.
                                return rx.Observable.error(new Exception("提交设备信息失败" + errorMessage));
                            }
                        }
                    });
        } else {
            return PlugCollectRequests.submitSingleCollect(s, editStatus);
        }
    }

    public static rx.Observable<BaseModel> submitSingleCollect(StationInfo s, final int editStatus) {
        // Because of subscribeOn(io), the body is built and the request made off the calling
        // thread.
        return rx.Observable.just(s).subscribeOn(Schedulers.io()).flatMap(new Func1<StationInfo, rx.Observable<BaseModel>>() {
            @Override
            public rx.Observable<BaseModel> call(StationInfo stationInfo) {
                SortedParamsBody body = PlugCollectRequests.buildCollectBody(stationInfo, editStatus);
                return ApiFactory.serviceApi().submitStationInfo(body);
            }
        });
    }

    /**
     * Collects the eight fixed photo slots in a fixed order and skips null ones, so a missing slot
     * moves every later photo down one position.
     */
    private static List<Resource> collectDeviceImages(DeviceInfo deviceInfo) {
        List<Resource> resources = new ArrayList<>();
        if (deviceInfo.getFrontViewImage() != null) {
            resources.add(deviceInfo.getFrontViewImage());
        }
        if (deviceInfo.getSideViewImage() != null) {
            resources.add(deviceInfo.getSideViewImage());
        }
        if (deviceInfo.getDegreesViewImage() != null) {
            resources.add(deviceInfo.getDegreesViewImage());
        }
        if (deviceInfo.getNameplateViewImage() != null) {
            resources.add(deviceInfo.getNameplateViewImage());
        }
        if (deviceInfo.getChargerViewImage() != null) {
            resources.add(deviceInfo.getChargerViewImage());
        }
        if (deviceInfo.getChargerLogoImage() != null) {
            resources.add(deviceInfo.getChargerLogoImage());
        }
        if (deviceInfo.getEmergencyStopImage() != null) {
            resources.add(deviceInfo.getEmergencyStopImage());
        }
        if (deviceInfo.getChargingImage() != null) {
            resources.add(deviceInfo.getChargingImage());
        }
        return resources;
    }

    private static SortedParamsBody buildDeviceFactoryBody(DeviceFactory deviceFactory) {
        DeviceInfo deviceInfo = deviceFactory.getDeviceInfoCache();
        List<Resource> resources = PlugCollectRequests.collectDeviceImages(deviceInfo);
        String string = App.getGson().toJson(deviceInfo);
        List<Resource> mGooseAdditionImages = deviceInfo.getOthersImage();
        Map<String, String> params = new HashMap<>();
        MultipartBody.Builder partBuilder = new MultipartBody.Builder();
        partBuilder.setType(MediaType.parse("multipart/form-data"));
        partBuilder.addFormDataPart("data", string);
        params.put("data", string);
        String str = "";
        int size = resources.size();
        // Part names come from list positions, which match the slots only when no earlier slot is
        // missing. With 7 photos they are named front view through emergency stop, and with 8
        // through charging. Any index past 7 ends the loop.
        if (size >= 7) {
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    str = "frontViewImage";
                } else if (i == 1) {
                    str = "sideViewImage";
                } else if (i == 2) {
                    str = "degreesViewImage";
                } else if (i == 3) {
                    str = "nameplateViewImage";
                } else if (i == 4) {
                    str = "chargerViewImage";
                } else if (i == 5) {
                    str = "chargerLogoImage";
                } else if (i == 6) {
                    str = "emergencyStopImage";
                } else if (i == 7) {
                    str = "chargingImage";
                } else {
                    break;
                }
                MultipartBody.Part file = HttpUtils.imagePartFromResource(str, resources.get(i));
                partBuilder.addPart(file);
            }
        } else if (size == 2) {
            for (int i = 0; i < resources.size(); i++) {
                if (i == 0) {
                    str = "frontViewImage";
                } else if (i == 1) {
                    str = "chargerViewImage";
                } else {
                    break;
                }
                MultipartBody.Part file = HttpUtils.imagePartFromResource(str, resources.get(i));
                partBuilder.addPart(file);
            }
        }
        if (mGooseAdditionImages != null) {
            int count = mGooseAdditionImages.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // Extra photos are named othersImage[0], othersImage[1] and so on, whatever
                    // the slot count was.
                    MultipartBody.Part file = HttpUtils.imagePartFromResource(String.format("othersImage[%s]", i), mGooseAdditionImages.get(i));
                    partBuilder.addPart(file);
                }
            }
        }
        SortedParamsBody body = new SortedParamsBody(partBuilder.build());
        body.setParams(params);
        return body;
    }
}
