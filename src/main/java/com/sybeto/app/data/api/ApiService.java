/*
 * Retrofit interface listing the app's server calls, each a Kotlin suspend function seen from
 * Java. The trailing Continuation receives the decoded response, and the Object return is either
 * that result or the coroutine suspension marker. Every route but the last is a POST to index.php,
 * with the action chosen by the r query parameter and a typed request object or a map as the body.
 * Admin routes after admin login add an Authorization header, upload sends multipart parts, and
 * latestVersion is a GET to a URL given per call.
 */
package com.sybeto.app.data.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
    @POST("index.php?r=config/get")
    Object config(@Body ConfigRequest body, Continuation<? super ConfigResponse> cont);

    /**
     * Register and login share AuthResponse as their result type, so both replies are decoded into
     * the same shape.
     */
    @POST("index.php?r=auth/register")
    Object register(@Body RegisterRequest body, Continuation<? super AuthResponse> cont);

    @POST("index.php?r=auth/login")
    Object login(@Body LoginRequest body, Continuation<? super AuthResponse> cont);

    /**
     * Admin login takes no Authorization header, unlike every admin route below it, which receive
     * the header value as a caller-supplied string.
     */
    @POST("index.php?r=admin/login")
    Object adminLogin(@Body AdminLoginRequest body, Continuation<? super AdminLoginResponse> cont);

    /**
     * The auth string is sent verbatim as the Authorization header, so any scheme prefix must
     * already be part of it; the string map becomes the body.
     */
    @POST("index.php?r=admin/stats")
    Object adminStats(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super AdminStatsResponse> cont);

    @POST("index.php?r=admin/users")
    Object adminUsers(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super AdminUsersResponse> cont);

    /**
     * Update and delete both answer with AdminUsersResponse, the same type as the user listing,
     * rather than a SimpleResponse.
     */
    @POST("index.php?r=admin/user/update")
    Object adminUserUpdate(@Header("Authorization") String auth, @Body AdminUserUpdateRequest body, Continuation<? super AdminUsersResponse> cont);

    @POST("index.php?r=admin/user/delete")
    Object adminUserDelete(@Header("Authorization") String auth, @Body IdRequest body, Continuation<? super AdminUsersResponse> cont);

    @POST("index.php?r=admin/groups")
    Object adminGroups(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super AdminGroupsResponse> cont);

    /**
     * Deleting a group reuses GroupIdRequest, the same body type as groups/get, leave and dismiss,
     * so changing that class affects all four routes.
     */
    @POST("index.php?r=admin/group/delete")
    Object adminGroupDelete(@Header("Authorization") String auth, @Body GroupIdRequest body, Continuation<? super AdminGroupsResponse> cont);

    @POST("index.php?r=admin/blocks")
    Object adminBlocks(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super AdminBlocksResponse> cont);

    @POST("index.php?r=admin/unblock")
    Object adminUnblock(@Header("Authorization") String auth, @Body AdminUnblockRequest body, Continuation<? super AdminBlocksResponse> cont);

    @POST("index.php?r=admin/tips")
    Object adminTips(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super AdminTipsResponse> cont);

    /**
     * Set_tip and cleanup get only a SimpleResponse back, while the other admin changes reply with
     * their listing's response type.
     */
    @POST("index.php?r=admin/set_tip")
    Object adminSetTip(@Header("Authorization") String auth, @Body AdminSetTipRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=admin/cleanup")
    Object adminCleanup(@Header("Authorization") String auth, @Body Map<String, String> body, Continuation<? super SimpleResponse> cont);

    /**
     * Logout takes a free-form string map as its body and no header.
     */
    @POST("index.php?r=auth/logout")
    Object logout(@Body Map<String, String> body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=auth/reset")
    Object resetPassword(@Body ResetPasswordRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=auth/me")
    Object me(@Body Map<String, String> body, Continuation<? super MeResponse> cont);

    /**
     * IdRequest is shared with admin user delete and favorites delete, so its fields must suit all
     * three routes.
     */
    @POST("index.php?r=users/get")
    Object user(@Body IdRequest body, Continuation<? super UserResponse> cont);

    @POST("index.php?r=sync/poll")
    Object sync(@Body SyncRequest body, Continuation<? super SyncResponse> cont);

    @POST("index.php?r=messages/send")
    Object send(@Body SendMessageRequest body, Continuation<? super SendResponse> cont);

    /**
     * Unlike the other map bodies, this one maps keys to Integer values rather than strings.
     */
    @POST("index.php?r=messages/list")
    Object messages(@Body Map<String, Integer> body, Continuation<? super MessagesResponse> cont);

    @POST("index.php?r=messages/read")
    Object read(@Body ReadRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=messages/recall")
    Object recall(@Body RecallRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=friends/list")
    Object friends(@Body Map<String, String> body, Continuation<? super FriendsResponse> cont);

    /**
     * Add and remove both send AddFriendRequest; only the reply type differs between them.
     */
    @POST("index.php?r=friends/add")
    Object addFriend(@Body AddFriendRequest body, Continuation<? super AddFriendResponse> cont);

    @POST("index.php?r=friends/remove")
    Object removeFriend(@Body AddFriendRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=friends/remark")
    Object remark(@Body RemarkRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=users/list")
    Object users(@Body Map<String, String> body, Continuation<? super UsersResponse> cont);

    @POST("index.php?r=users/block")
    Object blockUser(@Body BlockRequest body, Continuation<? super SimpleResponse> cont);

    @POST("index.php?r=users/blocked")
    Object blockedUsers(@Body Map<String, String> body, Continuation<? super UsersResponse> cont);

    @POST("index.php?r=favorites/list")
    Object favorites(@Body Map<String, String> body, Continuation<? super FavoritesResponse> cont);

    /**
     * Each favorites change, including clear, replies with FavoritesResponse instead of a
     * SimpleResponse.
     */
    @POST("index.php?r=favorites/add")
    Object favoriteAdd(@Body FavoriteAddRequest body, Continuation<? super FavoritesResponse> cont);

    @POST("index.php?r=favorites/delete")
    Object favoriteDelete(@Body IdRequest body, Continuation<? super FavoritesResponse> cont);

    @POST("index.php?r=favorites/clear")
    Object favoriteClear(@Body Map<String, String> body, Continuation<? super FavoritesResponse> cont);

    @POST("index.php?r=settings/update")
    Object settingsUpdate(@Body SettingsUpdateRequest body, Continuation<? super SettingsResponse> cont);

    @POST("index.php?r=traffic/get")
    Object traffic(@Body Map<String, String> body, Continuation<? super TrafficResponse> cont);

    @POST("index.php?r=groups/list")
    Object groups(@Body Map<String, String> body, Continuation<? super GroupListResponse> cont);

    @POST("index.php?r=groups/create")
    Object groupCreate(@Body CreateGroupRequest body, Continuation<? super GroupCreateResponse> cont);

    @POST("index.php?r=groups/get")
    Object groupGet(@Body GroupIdRequest body, Continuation<? super GroupGetResponse> cont);

    @POST("index.php?r=groups/send")
    Object groupSend(@Body GroupSendRequest body, Continuation<? super GroupSendResponse> cont);

    @POST("index.php?r=groups/messages")
    Object groupMessages(@Body GroupMessagesRequest body, Continuation<? super GroupMessagesResponse> cont);

    /**
     * Every group action from read through avatar replies with the shared GroupActionResponse
     * type.
     */
    @POST("index.php?r=groups/read")
    Object groupRead(@Body GroupReadRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/recall")
    Object groupRecall(@Body GroupRecallRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/invite")
    Object groupInvite(@Body GroupInviteRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/kick")
    Object groupKick(@Body GroupKickRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/leave")
    Object groupLeave(@Body GroupIdRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/dismiss")
    Object groupDismiss(@Body GroupIdRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/nick")
    Object groupNick(@Body GroupNickRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/notice")
    Object groupNotice(@Body GroupNoticeRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/set_role")
    Object groupSetRole(@Body GroupRoleRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/rename")
    Object groupRename(@Body GroupRenameRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/transfer")
    Object groupTransfer(@Body GroupTransferRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=groups/avatar")
    Object groupAvatar(@Body GroupAvatarRequest body, Continuation<? super GroupActionResponse> cont);

    @POST("index.php?r=game/join")
    Object gameJoin(@Body GameJoinRequest body, Continuation<? super GameJoinResponse> cont);

    @POST("index.php?r=game/leave")
    Object gameLeave(@Body GameRoomRequest body, Continuation<? super SimpleResponse> cont);

    /**
     * The reply stays a raw ResponseBody that Retrofit does not decode; the caller reads it and
     * must close it to release the connection.
     */
    @POST("index.php?r=game/input")
    Object gameInput(@Body GameInputRequest body, Continuation<? super ResponseBody> cont);

    /**
     * Each named RequestBody part becomes a form field under that name, while file and thumb are
     * prebuilt parts that carry their own names. Retrofit omits any part whose value is null, so
     * thumb can be left out.
     */
    @Multipart
    @POST("index.php?r=media/upload")
    Object upload(
            @Part("type") RequestBody type,
            @Part("w") RequestBody w,
            @Part("h") RequestBody h,
            @Part("dur") RequestBody dur,
            @Part("name") RequestBody name,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part thumb,
            Continuation<? super MediaResponse> cont
    );
    @GET
    Object latestVersion(@Url String url, Continuation<? super VersionDto> cont);
}
