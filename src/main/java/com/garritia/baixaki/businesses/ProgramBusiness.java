/*
 * Builds program queries for top lists, details, related items, search and the home feed. Each
 * call goes to a fresh ProgramService, and its result arrives asynchronously at the caller's
 * callback. A single eager instance is shared. Every method fills an ordered parameter map. The
 * key spelling differs by endpoint (codIdioma here, codidioma and codprog in others) and must stay
 * as each method writes it. upCountDownload is fire-and-forget and only prints failures.
 */
package com.garritia.baixaki.businesses;

import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.services.ProgramService;
import com.garritia.baixaki.utils.RestAdapterUtil;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramBusiness {
    private static final ProgramBusiness INSTANCE = new ProgramBusiness();

    public static ProgramBusiness getInstance(){
        return INSTANCE;
    }

    private ProgramBusiness(){
    }

    /**
     * Pages with pagina and top; the two image sizes apply to the highlight image and the icon.
     */
    public void getTopAppsGames(int codIdioma, int page, int top, String imgSizeDestaque, String imgSizeIcone, Callback<List<ProgramModel>> callback){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codIdioma", String.valueOf(codIdioma));
        params.put("pagina", String.valueOf(page));
        params.put("top", String.valueOf(top));
        params.put("imgSizeProgramaDestaque", imgSizeDestaque);
        params.put("imgSizeProgramaIcone", imgSizeIcone);
        params.put("formato", "json");

        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.getTopAppsGames(params, callback);
    }

    /**
     * Requests four image sizes: icon, highlight, screenshot and screenshot thumbnails.
     */
    public void getProgram(int codIdioma, int codProg, String imgSizeIcone, String imgSizeDestaque, String imgSizeScreenShot, String imgSizeScreenShotThumbs, Callback<ProgramModel> callback){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codidioma", String.valueOf(codIdioma));
        params.put("codprog", String.valueOf(codProg));
        params.put("imgSizeProgramaIcone", imgSizeIcone);
        params.put("imgSizeProgramaDestaque", imgSizeDestaque);
        params.put("imgSizeProgramaScreenShot", imgSizeScreenShot);
        params.put("imgSizeProgramaScreenShotThumbs", imgSizeScreenShotThumbs);
        params.put("formato", "json");

        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.getProgram(params, callback);
    }

    /**
     * Sends only the program and language codes, with no format or image-size keys.
     */
    public void getRelatedPrograms(int codIdioma, int codProg, Callback<List<ProgramModel>> callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codprog", String.valueOf(codProg));
        params.put("codidioma", String.valueOf(codIdioma));

        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.getRelatedPrograms(params, callback);
    }

    /**
     * Posts a ProgramModel built from the code alone; there is no response for the caller.
     */
    public void upCountDownload(int codProg){
        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.upCountDownload(new ProgramModel(codProg), new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is only printed; the caller is not told the download count failed.
                error.printStackTrace();
            }
        });
    }

    public void searchProgram(int codIdioma, String keyword, String imgSizeIcone, int page, int top, Callback<List<ProgramModel>> callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codidioma", String.valueOf(codIdioma));
        // The keyword is sent unchanged under filtroPesquisa; only an icon size is requested.
        params.put("filtroPesquisa", keyword);
        params.put("imgSizeProgramaIcone", imgSizeIcone);
        params.put("pagina", String.valueOf(page));
        params.put("top", String.valueOf(top));
        params.put("formato", "json");

        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.searchProgram(params, callback);
    }

    /**
     * Takes the same values as getTopAppsGames, but sends the language key in lowercase.
     */
    public void getHome(int codIdioma, int page, int top, String imgSizeDestaque, String imgSizeIcone, Callback<List<ProgramModel>> callback){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("codidioma", String.valueOf(codIdioma));
        params.put("pagina", String.valueOf(page));
        params.put("top", String.valueOf(top));
        params.put("imgSizeProgramaDestaque", imgSizeDestaque);
        params.put("imgSizeProgramaIcone", imgSizeIcone);
        params.put("formato", "json");

        ProgramService service = RestAdapterUtil.newInstance().create(ProgramService.class);
        service.getHome(params, callback);
    }
}
