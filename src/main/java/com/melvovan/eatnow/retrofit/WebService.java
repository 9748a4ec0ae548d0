/*
 * Declares the app's REST endpoints for Retrofit 1. Each method names one server path and sends
 * its arguments as form fields or multipart parts, under the names in their annotations. Each
 * returns void, so the call runs in the background and the result arrives later through the
 * CallbackRetrofit given as the last argument. WebServiceFactory builds the implementation, and
 * its Gson converter parses each response body into the callback's type argument, such as
 * WebResponse<User> or WebResponseArray<OrderWrapper>. Only the annotation strings reach the
 * server, so they must keep the server's spelling, including resturant_id and
 * resturantBranchesList.
 */
package com.melvovan.eatnow.retrofit;

import com.melvovan.eatnow.entities.AdvanceSearchModel;
import com.melvovan.eatnow.entities.Branch;
import com.melvovan.eatnow.entities.CheckInsModel;
import com.melvovan.eatnow.entities.CitiesWrapper;
import com.melvovan.eatnow.entities.DiscountWrapper;
import com.melvovan.eatnow.entities.FavoriteModel;
import com.melvovan.eatnow.entities.FoodMenuItem;
import com.melvovan.eatnow.entities.MyReviewModel;
import com.melvovan.eatnow.entities.NotificationItem;
import com.melvovan.eatnow.entities.OrderResponse;
import com.melvovan.eatnow.entities.OrderWrapper;
import com.melvovan.eatnow.entities.RestautantsWrapper;
import com.melvovan.eatnow.entities.ReviewModel;
import com.melvovan.eatnow.entities.StateWrapper;
import com.melvovan.eatnow.entities.User;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public interface WebService {

    /**
     * Multipart instead of form encoding: each argument travels as its own named text part. All
     * twelve values are Strings, so the compiler cannot catch a swapped pair such as email and
     * phone_no. Callers must follow the declared order.
     */
    @Multipart
    @POST("/users/createUser")
    void doSignup(@Part("first_name") String fname,
                  @Part("last_name") String lname,
                  @Part("password") String password,
                  @Part("email") String email,
                  @Part("phone_no") String phone_no,
                  @Part("device_token") String device_token,
                  @Part("device_type") String device_type,
                  @Part("fb_id") String fb_id,
                  @Part("state") String state,
                  @Part("state_name") String state_name,
                  @Part("city") String city,
                  @Part("address") String address,
                   CallbackRetrofit<WebResponse<User>> callback);


    /**
     * Sends device_token and device_type with the credentials, like fbLoginUser, which uses fb_id
     * instead of email and password. All three sign-in calls here (doLogin, fbLoginUser,
     * demoLogin) expect a WebResponse<User>.
     */
    @FormUrlEncoded
    @POST("/users/loginUser")
    void doLogin(@Field("email") String email,
                 @Field("password") String password,
                 @Field("device_token") String device_token,
                 @Field("device_type") String device_type,
                 CallbackRetrofit<WebResponse<User>> callback);

    @FormUrlEncoded
    @POST("/users/fbLoginUser")
    void fbLoginUser(@Field("fb_id") String fb_id,
                     @Field("device_token") String device_token,
                     @Field("device_type") String device_type,
                     CallbackRetrofit<WebResponse<User>> callback);

    /**
     * Sends both user_id and access_token, the pair most signed-in calls below also carry as
     * separate fields.
     */
    @FormUrlEncoded
    @POST("/users/logout")
    void logout(@Field("user_id") String user_id,
                @Field("access_token") String access_token,
                CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * Takes only the email and no access token, so it works without a stored session.
     */
    @FormUrlEncoded
    @POST("/users/forgotPassword")
    void forgotPassword(@Field("email") String email,
                        CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * Old and new passwords go as separate fields next to the token. The reply is parsed as a
     * User, not a bare status.
     */
    @FormUrlEncoded
    @POST("/users/changePassword")
    void changePassword(@Field("user_id") String user_id,
                        @Field("old_password") String old_password,
                        @Field("new_password") String new_password,
                        @Field("access_token") String access_token,
                        CallbackRetrofit<WebResponse<User>> callback);


    /**
     * The reply is parsed as a WebResponseArray, not a WebResponse, so the wrapper holds
     * NotificationItem objects as an array.
     */
    @FormUrlEncoded
    @POST("/users/notificationListing")
    void notificationListing(@Field("user_id") String user_id,
                             @Field("access_token") String access_token,
                             CallbackRetrofit<WebResponseArray<NotificationItem>> callback);

    /**
     * push_status is a String, so the caller chooses the text form of on or off that the server
     * accepts.
     */
    @FormUrlEncoded
    @POST("/users/pushOnOff")
    void pushOnOff(@Field("user_id") String user_id,
                   @Field("push_status") String push_status,
                   @Field("access_token") String access_token,
                   CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * Coordinates go as Strings, while radius is an int that Retrofit turns into text: radius 5 is
     * sent as radius=5. The path keeps the server's spelling, resturantBranchesList.
     */
    @FormUrlEncoded
    @POST("/branches/resturantBranchesList")
    void resturantBranchesList(@Field("latitude") String latitude,
                               @Field("longitude") String longitude,
                               @Field("sorting_key") String sorting_key,
                               @Field("access_token") String access_token,
                               @Field("user_id") String user_id,
                               @Field("device_token") String device_token,
                               @Field("radius") int radius,
                               CallbackRetrofit<WebResponse<RestautantsWrapper>> callback);

    /**
     * markFavorite and removeFavorite send the same three fields to different paths; getFavorites
     * lists the result as FavoriteModel entries.
     */
    @FormUrlEncoded
    @POST("/favourites/addFavourites")
    void markFavorite(@Field("user_id") String user_id,
                      @Field("access_token") String access_token,
                      @Field("branch_id") String branch_id,
                      CallbackRetrofit<WebResponse<JSONObject>> callback);

    @FormUrlEncoded
    @POST("/favourites/listFavourites")
    void getFavorites(@Field("user_id") String user_id,
                      @Field("access_token") String access_token,
                      CallbackRetrofit<WebResponse<ArrayList<FavoriteModel>>> callback);

    @FormUrlEncoded
    @POST("/favourites/removeFavourites")
    void removeFavorite(@Field("user_id") String user_id,
                        @Field("access_token") String access_token,
                        @Field("branch_id") String branch_id,
                        CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * Besides the branch, sends a checkin string whose content the caller supplies.
     */
    @FormUrlEncoded
    @POST("/checkin/addCheckins")
    void markCheckin(@Field("user_id") String user_id,
                     @Field("access_token") String access_token,
                     @Field("branch_id") String branch_id,
                     @Field("checkin") String checkin,
                     CallbackRetrofit<WebResponse<JSONObject>> callback);

    @FormUrlEncoded
    @POST("/checkin/listCheckins")
    void getCheckIns(@Field("user_id") String user_id,
                     @Field("access_token") String access_token,
                     CallbackRetrofit<WebResponse<ArrayList<CheckInsModel>>> callback);

    /**
     * The Java parameter branchId is sent as branch_id; only the annotation name reaches the
     * server. A review needs both the branch id and the restaurant id.
     */
    @FormUrlEncoded
    @POST("/reviews/addReviews")
    void postReview(@Field("user_id") String user_id,
                    @Field("access_token") String access_token,
                    @Field("branch_id") String branchId,
                    @Field("resturant_id") String resturant_id,
                    @Field("review") String review,
                    CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * Same branch and restaurant pair as postReview, without review text. The reply is parsed as a
     * list of ReviewModel.
     */
    @FormUrlEncoded
    @POST("/reviews/listReviews")
    void getReviews(@Field("user_id") String user_id,
                    @Field("access_token") String access_token,
                    @Field("branch_id") String branchId,
                    @Field("resturant_id") String resturant_id,
                    CallbackRetrofit<WebResponse<ArrayList<ReviewModel>>> callback);

    /**
     * Needs only user_id and access_token; the reviews come back as MyReviewModel, a type separate
     * from the per-branch ReviewModel.
     */
    @FormUrlEncoded
    @POST("/reviews/listUserReviews")
    void getMyReviews(@Field("user_id") String user_id,
                      @Field("access_token") String access_token,
                      CallbackRetrofit<WebResponse<ArrayList<MyReviewModel>>> callback);

    /**
     * branchInfo and branchMenu send the same four fields. branchInfo's reply is parsed as one
     * Branch; branchMenu's is a WebResponseArray of FoodMenuItem.
     */
    @FormUrlEncoded
    @POST("/branches/branchInfo")
    void branchInfo(@Field("branch_id") String branch_id,
                    @Field("resturant_id") String resturant_id,
                    @Field("access_token") String access_token,
                    @Field("user_id") String user_id,
                    CallbackRetrofit<WebResponse<Branch>> callback);

    @FormUrlEncoded
    @POST("/branches/branchMenu")
    void branchMenu(@Field("branch_id") String branch_id,
                    @Field("resturant_id") String resturant_id,
                    @Field("access_token") String access_token,
                    @Field("user_id") String user_id,
                    CallbackRetrofit<WebResponseArray<FoodMenuItem>> callback);

    /**
     * The Java parameter key is sent as search_text. The reply has the same RestautantsWrapper
     * type as resturantBranchesList, so both results can go to the same display code.
     */
    @FormUrlEncoded
    @POST("/branches/searchRestaurant")
    void searchRestaurant(@Field("search_text") String key,
                          @Field("access_token") String access_token,
                          @Field("user_id") String user_id,
                          CallbackRetrofit<WebResponse<RestautantsWrapper>> callback);

    /**
     * getRestaurantFeatures and getAllergens send the same three fields and both parse into lists
     * of AdvanceSearchModel.
     */
    @FormUrlEncoded
    @POST("/branchFeatures/featureLists")
    void getRestaurantFeatures(@Field("user_id") String user_id,
                               @Field("access_token") String access_token,
                               @Field("device_token") String device_token,
                               CallbackRetrofit<WebResponse<ArrayList<AdvanceSearchModel>>> callback);

    @FormUrlEncoded
    @POST("/branchAllergens/allergenLists")
    void getAllergens(@Field("user_id") String user_id,
                      @Field("access_token") String access_token,
                      @Field("device_token") String device_token,
                      CallbackRetrofit<WebResponse<ArrayList<AdvanceSearchModel>>> callback);

    /**
     * allergens and features are each a single String field, so a selection of several items must
     * be joined into one string by the caller.
     */
    @FormUrlEncoded
    @POST("/users/savePreferences")
    void savePreferences(@Field("user_id") String user_id,
                         @Field("access_token") String access_token,
                         @Field("allergens") String allergens,
                         @Field("features") String features,
                         @Field("device_token") String device_token,
                         CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * reservation_time and no_of_person are Strings, so their format is set by the caller, not
     * checked here.
     */
    @FormUrlEncoded
    @POST("/branches/reserveBranch")
    void makeReservation(@Field("user_id") String user_id,
                         @Field("access_token") String access_token,
                         @Field("branch_id") String branch_id,
                         @Field("name") String name,
                         @Field("email") String email,
                         @Field("phone") String phone,
                         @Field("reservation_time") String reservation_time,
                         @Field("no_of_person") String no_of_person,
                         CallbackRetrofit<WebResponse<JSONObject>> callback);

    /**
     * The only GET here and the only call without fields or a token.
     */
    @GET("/users/getStates")
    void getStates(CallbackRetrofit<WebResponseArray<StateWrapper>> callback);

    /**
     * Takes one state_code field; the cities come back in a WebResponseArray of CitiesWrapper.
     */
    @FormUrlEncoded
    @POST("/users/getCities")
    void getCities(@Field("state_code") String state_code, CallbackRetrofit<WebResponseArray<CitiesWrapper>> callback);


    /**
     * The Java parameters branchId, restautantId and orderId are sent as branch_id, resturant_id
     * and order_id, together with the pay_key.
     */
    @FormUrlEncoded
    @POST("/orders/verifyPayment")
    void verifyPayment(@Field("pay_key") String pay_key,
                       @Field("branch_id") String branchId,
                       @Field("resturant_id") String restautantId,
                       @Field("order_id") String orderId,
                       @Field("user_id") String user_id,
                       @Field("access_token") String access_token,
                       CallbackRetrofit<WebResponse<JSONObject>> callback);


    /**
     * A single order_id still gets a WebResponseArray of OrderWrapper, the same reply type as
     * orderListing.
     */
    @FormUrlEncoded
    @POST("/orders/orderDetail")
    void orderDetail(@Field("order_id") String order_id,
                     @Field("user_id") String user_id,
                     @Field("access_token") String access_token,
                     CallbackRetrofit<WebResponseArray<OrderWrapper>> callback);

    /**
     * The path is sent as written: orderListing and addOrder use /Orders, while verifyPayment and
     * orderDetail use /orders.
     */
    @FormUrlEncoded
    @POST("/Orders/orderListing")
    void orderListing(@Field("user_id") String user_id,
                      @Field("access_token") String access_token,
                      @Field("type") String type,
                      CallbackRetrofit<WebResponseArray<OrderWrapper>> callback);

    /**
     * Sends twenty-one form fields, all Strings, including prices, tax, reward points and the item
     * list in order_items. Each number must be formatted by the caller. The Java parameters email
     * and phone are sent as user_email and user_phoneno.
     */
    @FormUrlEncoded
    @POST("/Orders/addOrder")
    void addOrder(@Field("branch_id") String branchId,
                  @Field("resturant_id") String restautantId,
                  @Field("user_id") String user_id,
                  @Field("user_fname") String user_fname,
                  @Field("user_lname") String user_lname,
                  @Field("user_email") String email,
                  @Field("user_phoneno") String phone,
                  @Field("user_address") String user_address,
                  @Field("delivery_address") String delivery_address,
                  @Field("order_price") String order_price,
                  @Field("delivery_price") String delivery_price,
                  @Field("order_items") String order_items,
                  @Field("access_token") String access_token,
                  @Field("resturant_comission") String resturant_comission,
                  @Field("admin_id") String admin_id,
                  @Field("dine_time") String dine_time,
                  @Field("dine_date") String dine_date,
                  @Field("dine_person") String dine_person,
                  @Field("reward_point") String reward_point,
                  @Field("order_type") String order_type,
                  @Field("sales_tax") String sales_tax,
                  CallbackRetrofit<WebResponseArray<OrderResponse>> callback);

    /**
     * rating is an int that Retrofit turns into text, so a rating of 4 is sent as rating=4.
     */
    @FormUrlEncoded
    @POST("/branches/branchRating")
    void branchRating(@Field("branch_id") String branch_id,
                      @Field("resturant_id") String resturant_id,
                      @Field("order_id") String order_id,
                      @Field("user_id") String user_id,
                      @Field("rating") int rating,
                      @Field("access_token") String access_token,
                      CallbackRetrofit<WebResponse<JSONObject>> callback);


    /**
     * checkCoupon and checkRewardPoints both send an amount String and parse the reply into a
     * DiscountWrapper. One checks a coupon_code, the other a point value.
     */
    @FormUrlEncoded
    @POST("/coupons/checkCoupon")
    void checkCoupon(@Field("user_id") String user_id,
                     @Field("access_token") String access_token,
                     @Field("coupon_code") String coupon_code,
                     @Field("amount") String amount,
                     CallbackRetrofit<WebResponse<DiscountWrapper>> callback);

    @FormUrlEncoded
    @POST("/users/checkRewardPoint")
    void checkRewardPoints(@Field("user_id") String user_id,
                           @Field("access_token") String access_token,
                           @Field("point") String point,
                           @Field("amount") String amount,
                           CallbackRetrofit<WebResponse<DiscountWrapper>> callback);

    /**
     * Multipart like doSignup, but adds user_id and access_token and has no password or fb_id
     * parts.
     */
    @Multipart
    @POST("/users/updateUser")
    void updateUser(@Part("user_id") String user_id,
                    @Part("first_name") String first_name,
                    @Part("last_name") String last_name,
                    @Part("email") String email,
                    @Part("phone_no") String phone,
                    @Part("device_token") String device_token,
                    @Part("device_type") String device_type,
                    @Part("state") String state,
                    @Part("state_name") String state_name,
                    @Part("city") String city,
                    @Part("address") String address,
                    @Part("access_token") String access_token,
                    CallbackRetrofit<WebResponse<User>> callback);


    /**
     * A POST with no fields and no token; the reply is parsed as a User, like the other sign-in
     * calls.
     */
    @POST("/users/demoLogin")
    void demoLogin(CallbackRetrofit<WebResponse<User>> callback);


}
