/*
 * Declares Retrofit endpoints for programs: five GET calls build their query string from the given
 * map and deliver either a list of ProgramModel or a single program. One POST sends a program as
 * the body, and every call reports asynchronously through its Callback.
 */
package com.garritia.baixaki.services;

import com.garritia.baixaki.models.ProgramModel;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ProgramService {

	@GET("/api/ProgramasAPI/BuscarHome")
	void getHome(@QueryMap Map<String,String> params, Callback<List<ProgramModel>> cb);

	@GET("/api/ProgramasAPI/BuscarPrograma")
	void searchProgram(@QueryMap Map<String,String> params, Callback<List<ProgramModel>> cb);
	
	@GET("/api/ProgramasAPI/BuscarRelacionados")
	void getRelatedPrograms(@QueryMap Map<String,String> params, Callback<List<ProgramModel>> cb);

	/**
	 * The response body is discarded; the Callback only reports success or failure.
	 */
	@POST("/api/ProgramasAPI/AdicionarContagemDownload")
	void upCountDownload(@Body ProgramModel program, Callback<Void> cb);

	@GET("/api/ProgramasAPI/ObterPrograma")
	void getProgram(@QueryMap Map<String,String> params, Callback<ProgramModel> cb);

	@GET("/api/ProgramasAPI/BuscarTopAppsGames")
	void getTopAppsGames(@QueryMap Map<String, String> params, Callback<List<ProgramModel>> cb);
}
