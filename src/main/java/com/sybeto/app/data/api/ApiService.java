package com.sybeto.app.data.api;

import O3.d_2;

import P4.f_2;
import P4.i_2;
import P4.l_2;
import P4.o_2;
import P4.q_2;
import P4.y_2;

import java.util.Map;

import x4.E_2;
import x4.H;
import x4.x_2;

/**
 * Each method takes a continuation as its last parameter and returns Object, so every call
 * suspends. Every route is a value of r on index.php.
 */
public interface ApiService {
    @o_2("index.php?r=config/get")
    Object config(@P4.a_2 ConfigRequest body, d_2<? super ConfigResponse> cont);

    @o_2("index.php?r=auth/register")
    Object register(@P4.a_2 RegisterRequest body, d_2<? super AuthResponse> cont);

    @o_2("index.php?r=auth/login")
    Object login(@P4.a_2 LoginRequest body, d_2<? super AuthResponse> cont);

    @o_2("index.php?r=admin/login")
    Object adminLogin(@P4.a_2 AdminLoginRequest body, d_2<? super AdminLoginResponse> cont);

    /**
     * From here through adminCleanup, each admin call takes the Authorization value as an argument
     * separate from the body; adminLogin takes none.
     */
    @o_2("index.php?r=admin/stats")
    Object adminStats(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super AdminStatsResponse> cont);

    @o_2("index.php?r=admin/users")
    Object adminUsers(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super AdminUsersResponse> cont);

    /**
     * Update and delete reply with the same type as admin/users, so callers handle them like a
     * users-list reply.
     */
    @o_2("index.php?r=admin/user/update")
    Object adminUserUpdate(@i_2("Authorization") String auth, @P4.a_2 AdminUserUpdateRequest body, d_2<? super AdminUsersResponse> cont);

    /**
     * Delete takes IdRequest, the same body as users/get and favorites/delete.
     */
    @o_2("index.php?r=admin/user/delete")
    Object adminUserDelete(@i_2("Authorization") String auth, @P4.a_2 IdRequest body, d_2<? super AdminUsersResponse> cont);

    @o_2("index.php?r=admin/groups")
    Object adminGroups(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super AdminGroupsResponse> cont);

    /**
     * Group deletion reuses GroupIdRequest, shared with groups/get, leave and dismiss.
     */
    @o_2("index.php?r=admin/group/delete")
    Object adminGroupDelete(@i_2("Authorization") String auth, @P4.a_2 GroupIdRequest body, d_2<? super AdminGroupsResponse> cont);

    @o_2("index.php?r=admin/blocks")
    Object adminBlocks(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super AdminBlocksResponse> cont);

    @o_2("index.php?r=admin/unblock")
    Object adminUnblock(@i_2("Authorization") String auth, @P4.a_2 AdminUnblockRequest body, d_2<? super AdminBlocksResponse> cont);

    @o_2("index.php?r=admin/tips")
    Object adminTips(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super AdminTipsResponse> cont);

    @o_2("index.php?r=admin/set_tip")
    Object adminSetTip(@i_2("Authorization") String auth, @P4.a_2 AdminSetTipRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=admin/cleanup")
    Object adminCleanup(@i_2("Authorization") String auth, @P4.a_2 Map<String, String> body, d_2<? super SimpleResponse> cont);

    /**
     * Non-admin calls take no Authorization argument, only a body.
     */
    @o_2("index.php?r=auth/logout")
    Object logout(@P4.a_2 Map<String, String> body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=auth/reset")
    Object resetPassword(@P4.a_2 ResetPasswordRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=auth/me")
    Object me(@P4.a_2 Map<String, String> body, d_2<? super MeResponse> cont);

    @o_2("index.php?r=users/get")
    Object user(@P4.a_2 IdRequest body, d_2<? super UserResponse> cont);

    @o_2("index.php?r=sync/poll")
    Object sync(@P4.a_2 SyncRequest body, d_2<? super SyncResponse> cont);

    @o_2("index.php?r=messages/send")
    Object send(@P4.a_2 SendMessageRequest body, d_2<? super SendResponse> cont);

    /**
     * Unlike the other map bodies, this one accepts values that are not strings.
     */
    @o_2("index.php?r=messages/list")
    Object messages(@P4.a_2 Map<String, ? extends Object> body, d_2<? super MessagesResponse> cont);

    @o_2("index.php?r=messages/read")
    Object read(@P4.a_2 ReadRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=messages/recall")
    Object recall(@P4.a_2 RecallRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=friends/list")
    Object friends(@P4.a_2 Map<String, String> body, d_2<? super FriendsResponse> cont);

    @o_2("index.php?r=friends/add")
    Object addFriend(@P4.a_2 AddFriendRequest body, d_2<? super AddFriendResponse> cont);

    /**
     * Removal reuses AddFriendRequest, so add and remove share one body shape.
     */
    @o_2("index.php?r=friends/remove")
    Object removeFriend(@P4.a_2 AddFriendRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=friends/remark")
    Object remark(@P4.a_2 RemarkRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=users/list")
    Object users(@P4.a_2 Map<String, String> body, d_2<? super UsersResponse> cont);

    @o_2("index.php?r=users/block")
    Object blockUser(@P4.a_2 BlockRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=users/blocked")
    Object blockedUsers(@P4.a_2 Map<String, String> body, d_2<? super UsersResponse> cont);

    @o_2("index.php?r=favorites/list")
    Object favorites(@P4.a_2 Map<String, String> body, d_2<? super FavoritesResponse> cont);

    /**
     * Add, delete and clear all reply with the same type as favorites/list.
     */
    @o_2("index.php?r=favorites/add")
    Object favoriteAdd(@P4.a_2 FavoriteAddRequest body, d_2<? super FavoritesResponse> cont);

    @o_2("index.php?r=favorites/delete")
    Object favoriteDelete(@P4.a_2 IdRequest body, d_2<? super FavoritesResponse> cont);

    @o_2("index.php?r=favorites/clear")
    Object favoriteClear(@P4.a_2 Map<String, String> body, d_2<? super FavoritesResponse> cont);

    @o_2("index.php?r=settings/update")
    Object settingsUpdate(@P4.a_2 SettingsUpdateRequest body, d_2<? super SettingsResponse> cont);

    @o_2("index.php?r=traffic/get")
    Object traffic(@P4.a_2 Map<String, String> body, d_2<? super TrafficResponse> cont);

    @o_2("index.php?r=groups/list")
    Object groups(@P4.a_2 Map<String, String> body, d_2<? super GroupListResponse> cont);

    @o_2("index.php?r=groups/create")
    Object groupCreate(@P4.a_2 CreateGroupRequest body, d_2<? super GroupCreateResponse> cont);

    @o_2("index.php?r=groups/get")
    Object groupGet(@P4.a_2 GroupIdRequest body, d_2<? super GroupGetResponse> cont);

    @o_2("index.php?r=groups/send")
    Object groupSend(@P4.a_2 GroupSendRequest body, d_2<? super GroupSendResponse> cont);

    @o_2("index.php?r=groups/messages")
    Object groupMessages(@P4.a_2 GroupMessagesRequest body, d_2<? super GroupMessagesResponse> cont);

    /**
     * Every group change from read through avatar replies with GroupActionResponse.
     */
    @o_2("index.php?r=groups/read")
    Object groupRead(@P4.a_2 GroupReadRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/recall")
    Object groupRecall(@P4.a_2 GroupRecallRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/invite")
    Object groupInvite(@P4.a_2 GroupInviteRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/kick")
    Object groupKick(@P4.a_2 GroupKickRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/leave")
    Object groupLeave(@P4.a_2 GroupIdRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/dismiss")
    Object groupDismiss(@P4.a_2 GroupIdRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/nick")
    Object groupNick(@P4.a_2 GroupNickRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/notice")
    Object groupNotice(@P4.a_2 GroupNoticeRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/set_role")
    Object groupSetRole(@P4.a_2 GroupRoleRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/rename")
    Object groupRename(@P4.a_2 GroupRenameRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/transfer")
    Object groupTransfer(@P4.a_2 GroupTransferRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=groups/avatar")
    Object groupAvatar(@P4.a_2 GroupAvatarRequest body, d_2<? super GroupActionResponse> cont);

    @o_2("index.php?r=game/join")
    Object gameJoin(@P4.a_2 GameJoinRequest body, d_2<? super GameJoinResponse> cont);

    @o_2("index.php?r=game/leave")
    Object gameLeave(@P4.a_2 GameRoomRequest body, d_2<? super SimpleResponse> cont);

    @o_2("index.php?r=game/input")
    Object gameInput(@P4.a_2 GameInputRequest body, d_2<? super H> cont);

    /**
     * Five named values, type, w, h, dur and name, are sent together with two unnamed ones, file
     * and thumb.
     */
    @l_2
    @o_2("index.php?r=media/upload")
    Object upload(
            @q_2("type") E_2 type,
            @q_2("w") E_2 w,
            @q_2("h") E_2 h,
            @q_2("dur") E_2 dur,
            @q_2("name") E_2 name,
            @q_2 x_2 file,
            @q_2 x_2 thumb,
            d_2<? super MediaResponse> cont
    );
    /**
     * This is the only call whose address comes from the caller rather than a fixed index.php
     * route.
     */
    @f_2
    Object latestVersion(@y_2 String url, d_2<? super VersionDto> cont);
}
