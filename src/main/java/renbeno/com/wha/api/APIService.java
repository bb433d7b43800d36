/*
 * Declares the app's HTTP endpoints as a Retrofit interface: inventory lookup and uploads, work
 * order requests with per-field updates, asset-check department and machine lists, AM lists with
 * results, and login. Paths without a leading slash resolve against the base URL's path, while
 * paths starting with "/" keep only its host and replace the whole path. Each method returns a
 * Call that the caller runs with execute or enqueue. For Call<Void> methods the response body is
 * discarded, so the outcome shows only through the HTTP status or a failure.
 */
package renbeno.com.wha.api;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.model.AM;
import renbeno.com.wha.model.AMDetail;
import renbeno.com.wha.model.Inventory;
import renbeno.com.wha.model.ListPm;
import renbeno.com.wha.model.Login;
import renbeno.com.wha.model.Master;
import renbeno.com.wha.model.McDept;
import renbeno.com.wha.model.NewWo;
import renbeno.com.wha.model.News;
import renbeno.com.wha.model.Overfound;
import renbeno.com.wha.model.Post;
import renbeno.com.wha.model.SelectLocation;
import renbeno.com.wha.model.ShowDepartment;
import renbeno.com.wha.model.Status;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Multipart requests send the file part with its own headers, and the name part as a separate
     * RequestBody part.
     */
    @Multipart
    @POST("upload_image.php")
    Call<List<Inventory>> uploadImage(@Part MultipartBody.Part file, @Part("name") RequestBody name
    );

    /**
     * Query values are appended to the URL; Retrofit leaves out any query parameter whose value is
     * null.
     */
    @GET("get_inv_new.php")
    Call<List<Master>> getInv(@Query ("username") String  username,
                      @Query ("search") String  search,
                      @Query ("type") String  type
    );

    @GET("get_wo_request.php")
    Call<List<NewWo>> getWoRequest(@Query("userid") String  userid
    );

    @GET("get_wo_detail.php")
    Call<NewWo> getWoDetail(@Query("wono") String  wono
    );

    /**
     * Form-encoded fields travel in the POST body; this call and getItemYet send the same two
     * fields but parse the reply into different types.
     */
    @FormUrlEncoded
    @POST("checkitem_overfound.php")
    Call<Overfound> getItemOver(@Field("department") String department,
                                @Field("string_mac") String string_mac);

    @FormUrlEncoded
    @POST("checkitem_notfound.php")
    Call<ShowDepartment> getItemYet(@Field("department") String department,
                                    @Field("string_mac") String string_mac);

    /**
     * Links an image name to a work order number; only the HTTP status tells whether it worked.
     */
    @FormUrlEncoded
    @POST("insert_wo_request_file.php")
    Call<Void> insert_wo_request_file(@Field("wono") String wono,
                                      @Field("image_name") String image_name);

    /**
     * Sends the file plus the wono and caption text parts in one multipart body.
     */
    @Multipart
    @POST("upload_file.php")
    Call<NewWo> uploadFile(@Part MultipartBody.Part file, @Part("wono") RequestBody wono,@Part("caption") RequestBody caption);

    @GET("check_have_file.php")
    Call<NewWo> checkHaveFile(@Query("wono") String  wono);

    @GET("check_update.php")
    Call<String> checkUpdate();

    /**
     * The leading slash makes this resolve from the host root, outside the base URL's path; the
     * same holds for every other absolute path here.
     */
    @GET("/pmii_barcode_vt/get_check_am.php")
    Call<Boolean> getCheckAm(
            @Query("mc_code") String  mc_code,
            @Query("am_code") String  am_code,
            @Query("am_time") String  am_time);

    /**
     * Sends the same mc_code, am_code, am_time triple that getCheckAm and getAmDetails use.
     */
    @FormUrlEncoded
    @POST("service_wo_am_closejob.php")
    Call<Void> closeAm(
            @Field("mc_code") String  mc_code,
            @Field("am_code") String  am_code,
            @Field("am_time") String  am_time
    );

    @FormUrlEncoded
    @POST("/test/dayu.php")
    Call<News> getFeed(@Field("code") String checkid );

    // Login
    @FormUrlEncoded
    @POST("login_mobile.php")
    Call<Login> login (@Field("username") String user, @Field("password") String pass);

    @GET("/PMII_2017_standard/mobile_service/dept_all.php")
    Call<McDept> getDept();

    /**
     * Sends the tags and location as form fields to a root-relative path on the same host.
     */
    @FormUrlEncoded
    @POST("/pmii_barcode_vt/post_machine.php")
    Call<Post> getOrder(@Field("tags") String tags,
                        @Field("loca") String loca
    );

    @FormUrlEncoded
    @POST("get_mc.php")
    Call<SelectLocation> getMachine(@Field("code") String code );

    @FormUrlEncoded
    @POST("/pmii_barcode_vt/post_machine_select.php")
    Call<SelectLocation> getLocation(@Field("code") String code );

    @FormUrlEncoded
    @POST("get_inv_code_from_barcode.php")
    Call<Inventory> getInvCodeFromBarcode(@Field("inv_barcode") String inv_barcode);

    //get rfid
    @FormUrlEncoded
    @POST("get_inv_rfid.php")
    Call<List<Inventory>> getInvRFID(@Field("rfid[]") ArrayList<String> rfids);


    @GET("/vt_get_json/json_pm.php")
    Call<ListPm> getListPm();


    /**
     * Looks up the status for one username in a form POST.
     */
    @FormUrlEncoded
    @POST("get_status.php")
    Call<Status> getStatus(@Field("username") String username);

    /**
     * Both list calls reply with ShowDepartment; this one filters by factory, getMachineList by
     * department.
     */
    @FormUrlEncoded
    @POST("showdepartment.php")
    Call<ShowDepartment> getDepartment(@Field("user_id") String user_id,
                                       @Field("factory") String factory);

    @FormUrlEncoded
    @POST("showmachine.php")
    Call<ShowDepartment> getMachineList(@Field("user_id") String user_id,
                                        @Field("department") String department);


    /**
     * Each update_wo_* call posts the work order number plus exactly one column value.
     */
    @FormUrlEncoded
    @POST("update_wo_linestop.php")
    Call<Void> updateWoLineStop(@Field("wono") String wono,
                                @Field("line_stop") String line_stop);

    @FormUrlEncoded
    @POST("update_wo_protect.php")
    Call<Void> updateWoProtect(@Field("wono") String wono,
                               @Field("protect") String protect);

    @FormUrlEncoded
    @POST("update_wo_prevent.php")
    Call<Void> updateWoPrevent(@Field("wono") String wono,
                               @Field("prevent") String prevent);

    @FormUrlEncoded
    @POST("update_wo_fixdetail.php")
    Call<Void> updateWoFixDetail(@Field("wono") String wono,
                                 @Field("fixdetail") String fixdetail);

    @FormUrlEncoded
    @POST("update_wo_remedy.php")
    Call<Void> updateWoRemedy(@Field("wono") String wono,
                              @Field("remedy_code") String remedy_code);

    @FormUrlEncoded
    @POST("update_wo_cause.php")
    Call<Void> updateWoCause(@Field("wono") String wono,
                             @Field("wo_cause") String wo_cause);

    @FormUrlEncoded
    @POST("update_wo_case.php")
    Call<Void> updateWoCase(@Field("wono") String wono,
                            @Field("wo_case") String wo_case);


    /**
     * Returns the AM entries for a username; getAmDetails then takes the mc_code, am_code and
     * am_time of one entry.
     */
    @FormUrlEncoded
    @POST("service_wo_am.php")
    Call<List<AM>> getAmList(@Field("username") String username);

    @FormUrlEncoded
    @POST("service_wo_am_save.php")
    Call<List<AMDetail>> getAmDetails(@Field("mc_code") String mc_code,
                                      @Field("am_code") String am_code,
                                      @Field("am_time") String am_time);

    /**
     * Stores one result against a detail row id.
     */
    @FormUrlEncoded
    @POST("service_wo_am_result.php")
    Call<Void> updateAmResult(@Field("id") String id,
                              @Field("result") String result);

}
