/*
 * Declares Retrofit endpoints for collections: three GET calls build their query string from the
 * given map and deliver a collection list, a collection's programs or one spotlight collection,
 * while one POST sends a collection as the request body.
 */
package com.garritia.baixaki.services;

import com.garritia.baixaki.models.CollectionModel;
import com.garritia.baixaki.models.ProgramModel;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface CollectionService {

	@GET("/api/ColecaoAndroidAPI/ListColecaoPaginada")
	void getList(@QueryMap Map<String,String> params, Callback<List<CollectionModel>> cb);

	@GET("/api/ColecaoAndroidAPI/ObterProgramasColecao")
	void getProgramsFromCollection(@QueryMap Map<String,String> params, Callback<List<ProgramModel>> cb);

	@GET("/api/ColecaoAndroidAPI/ColecaoDestaque")
	void getCollectionSpotlight(@QueryMap Map<String,String> params, Callback<CollectionModel> cb);
	
	/**
	 * The response body is discarded; the Callback only reports success or failure.
	 */
	@POST("/api/ColecaoAndroidAPI/AdicionarContagemColecao")
	void upCountViewCollection(@Body CollectionModel collection, Callback<Void> cb);
}
