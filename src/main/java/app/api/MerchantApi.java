/*
 * Retrofit declarations of the merchant endpoints. Each method maps to a POST relative to the
 * Retrofit base URL and returns a Call that sends nothing until it is executed or enqueued.
 * Form-encoded methods send plain string fields. Multipart methods take each text field as a
 * RequestBody, and most of them also take a file Part for an image.
 */
package app.api;

import app.model.account.UserAccountResponse;
import app.model.profile.ProfileResponse;
import app.model.response.ApiResponse;
import app.model.statement.StatementResponse;
import app.model.user.UserRecordResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MerchantApi {
    @FormUrlEncoded
    @POST("api/verify_otp")
    public Call<Object> verifyOtp(@Field("user_id") String user_id, @Field("otp") String otp, @Field("new_password") String new_password,@Field("device") String device, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/resend_otp")
    public Call<UserAccountResponse> resendOtp(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("api/mini_statement")
    public Call<ApiResponse> miniStatement(@Field("merchant_id") String merchant_id,@Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("api/change_password")
    public Call<FormParam> changePassword(@Field("user_id") String user_id,@Field("current_password") String current_password);

    /**
     * This path has no "api/" prefix: Profile sends it against base_url, which ends in api/, so it
     * reaches the same endpoint as editProfileWithImage below.
     */
    @Multipart
    @POST("edit_profile")
    public Call<UserRecordResponse> editProfile(@Part("user_id") RequestBody user_id, @Part("email") RequestBody email, @Part("name") RequestBody name);

    @Multipart
    @POST("api/edit_customer")
    public Call<ProfileResponse> editCustomer(@Part("merchant_id") RequestBody merchant_id, @Part("customer_id") RequestBody customer_id,@Part("mobile_code") RequestBody mobile_code, @Part("mobile_no") RequestBody mobile_no, @Part("name") RequestBody name, @Part MultipartBody.Part item_image);

    @Multipart
    @POST("api/accept_payment")
    public Call<StatementResponse> acceptPayment(@Part("merchant_id") RequestBody merchant_id, @Part("customer_id") RequestBody customer_id,@Part("amount") RequestBody amount,@Part("date") RequestBody date, @Part("description") RequestBody description, @Part("password") RequestBody password, @Part MultipartBody.Part item_image);

    @Multipart
    @POST("api/add_credit")
    public Call<StatementResponse> addCredit(@Part("merchant_id") RequestBody merchant_id, @Part("customer_id") RequestBody customer_id,@Part("amount") RequestBody amount,@Part("date") RequestBody date, @Part("description") RequestBody description, @Part("category_id") RequestBody category_id, @Part MultipartBody.Part item_image);

    /**
     * Takes the same fields as editProfile plus a profile image part, and is sent to the api/ path
     * itself.
     */
    @Multipart
    @POST("api/edit_profile")
    Call<UserRecordResponse> editProfileWithImage(@Part("user_id") RequestBody user_id,
                                              @Part("email") RequestBody email,
                                              @Part("name") RequestBody name,
                                              @Part MultipartBody.Part profile_image);

}
