/*
 * Registers a device with the server, its messaging token, its last login and its notification
 * type. Each call builds a DeviceModel from the given values and creates a new DeviceService for
 * that request. Every method shares one callback that does nothing on success and prints failures,
 * so callers learn nothing about the outcome.
 */
package com.garritia.baixaki.businesses;

import com.garritia.baixaki.models.DeviceModel;
import com.garritia.baixaki.services.DeviceService;
import com.garritia.baixaki.utils.RestAdapterUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceBusiness {
    private static final DeviceBusiness INSTANCE = new DeviceBusiness();

    public static DeviceBusiness getInstance(){
        return INSTANCE;
    }

    private DeviceBusiness(){

    }

    public void registerDevice(String idDevice) throws Exception {
        DeviceService service = RestAdapterUtil.newInstance().create(DeviceService.class);
        service.registerDevice(new DeviceModel(idDevice), callback);
    }

    public void registerGCMonServer(String idDevice, String deviceToken) throws Exception {
        DeviceService service = RestAdapterUtil.newInstance().create(DeviceService.class);
        // The id and the messaging token travel together in one DeviceModel.
        service.registerGCMonServer(new DeviceModel(idDevice, deviceToken), callback);
    }

    public void registerLastLogin(String idDevice) throws Exception {
        DeviceService service = RestAdapterUtil.newInstance().create(DeviceService.class);
        service.registerLastLogin(new DeviceModel(idDevice), callback);
    }

    public void registerNotificationType(String idDevice, int codNotificationType) throws Exception {
        DeviceService service = RestAdapterUtil.newInstance().create(DeviceService.class);
        // The notification type travels with the device id in the same model.
        service.registerNotificationType(new DeviceModel(idDevice, codNotificationType), callback);
    }

    /**
     * Instance field used by all four requests; a failure only prints a stack trace.
     */
    private Callback<Void> callback = new Callback<Void>() {
        @Override
        public void success(Void aVoid, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            error.printStackTrace();
        }
    };
}
