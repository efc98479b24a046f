/*
 * Declares Retrofit endpoints that each POST a DeviceModel as the JSON request body and expect no
 * response content, so every call reports only success or failure through its asynchronous
 * Callback.
 */
package com.garritia.baixaki.services;

import com.garritia.baixaki.models.DeviceModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface DeviceService {

	@POST("/api/DeviceAPI/RegistrarAparelho")
	void registerDevice(@Body DeviceModel device, Callback<Void> cb);
	
	@POST("/api/DeviceAPI/RegistrarUltimoLogin")
	void registerLastLogin(@Body DeviceModel device, Callback<Void> cb);

	@POST("/api/DeviceAPI/RegistrarAndroidPushKey")
	void registerGCMonServer(@Body DeviceModel register, Callback<Void> cb);

	@POST("/api/DeviceAPI/AlterarTipoNotificacao")
	void registerNotificationType(@Body DeviceModel deviceModel, Callback<Void> cb);
}
