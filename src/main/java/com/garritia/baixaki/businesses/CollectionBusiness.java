/*
 * Builds requests to the collection endpoints and delivers the results asynchronously to callbacks
 * the caller supplies. A single eager instance serves every caller. Each method fills an ordered
 * map of query values and creates a new service from RestAdapterUtil for that call.
 * upCountViewCollection is the one fire-and-forget call: it ignores success and only prints a
 * failure's stack trace.
 */
package com.garritia.baixaki.businesses;

import com.garritia.baixaki.models.CollectionModel;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.services.CollectionService;
import com.garritia.baixaki.utils.RestAdapterUtil;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionBusiness {
    /**
     * Created when the class loads; the private constructor prevents other instances.
     */
    private static final CollectionBusiness INSTANCE = new CollectionBusiness();

    public static CollectionBusiness getInstance(){
        return INSTANCE;
    }

    private CollectionBusiness(){

    }

    public void getList(int codIdioma, int page, int top, String imgSize, Callback<List<CollectionModel>> callback){
        // LinkedHashMap keeps the keys in the order they are put; the key spellings are the ones
        // the server receives and must stay as written.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codIdioma", String.valueOf(codIdioma));
        params.put("pagina", String.valueOf(page));
        params.put("top", String.valueOf(top));
        params.put("imgSize", imgSize);
        params.put("formato", "json");

        // A service is created on every call, so no state carries between requests.
        CollectionService service = RestAdapterUtil.newInstance().create(CollectionService.class);
        service.getList(params, callback);
    }

    /**
     * codCollection is sent under the key codColecaoAndroid; the two image sizes apply to the
     * highlight image and the icon.
     */
    public void getProgramsCollection(int codIdioma, int codCollection, int page, int top, String imgSizeDestaque, String imgSizeIcone, Callback<List<ProgramModel>> callback){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codIdioma", String.valueOf(codIdioma));
        params.put("codColecaoAndroid", String.valueOf(codCollection));
        params.put("pagina", String.valueOf(page));
        params.put("imgSizeProgramaDestaque", imgSizeDestaque);
        params.put("imgSizeProgramaIcone", imgSizeIcone);
        params.put("top", String.valueOf(top));
        params.put("formato", "json");

        CollectionService service = RestAdapterUtil.newInstance().create(CollectionService.class);
        service.getProgramsFromCollection(params, callback);
    }

    /**
     * Returns a single CollectionModel, not a list; it takes only language and image size.
     */
    public void getCollectionSpotlight(int codIdioma, String imgSize, Callback<CollectionModel> callback){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codIdioma", String.valueOf(codIdioma));
        params.put("imgSize", imgSize);
        params.put("formato", "json");

        CollectionService service = RestAdapterUtil.newInstance().create(CollectionService.class);
        service.getCollectionSpotlight(params, callback);
    }

    /**
     * The collection is sent as a body built from its code alone.
     */
    public void upCountViewCollection(int codCollection){
        CollectionService service = RestAdapterUtil.newInstance().create(CollectionService.class);
        service.upCountViewCollection(new CollectionModel(codCollection), new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is only printed; the caller is not told the count failed.
                error.printStackTrace();
            }
        });
    }
}
