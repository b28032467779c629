package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.net.URLEncoder;

/**
 * Builds request URLs for the SNS API. Every endpoint except serverListUrl is prefixed with
 * EgameSnsApp.getHost(). Most URLs end in "?" or a query, so callers can append "&key=value"
 * pairs.
 */
public final class ServerUrls {

    /**
     * Holds the last host accepted by setHost. setHost compares against it so that an unchanged
     * host is not applied again.
     */
    public static String serverUrl = "http://127.0.0.1";

    /**
	 * 获取设置昵称url
	 * @return	url
	 */
	public static String nicknameUrl(int uid) {
	    return String.format("%s/api/v1/user/nickname.json?gid=%d", EgameSnsApp.getHost(), uid);
	}

	/**
	 * 获取更新信息url
	 * @return	url
	 */
	public static String updateInfoUrl() {
	    return String.format("%s/api/v1/user/update_info.json?", EgameSnsApp.getHost());
	}

	/**
	 * 获取标记过的游戏列表URL
	 * @param page	页码
	 * @param pagesize	页面大小(未使用，固定为10)
	 * @param uid	用户ID，-1表示不带uid参数
	 * @return	url
	 */
	public static String playedGamesUrl(int page, int pagesize, int uid) {
	    String page_size = "&page_size=10";
	    String formatter = null;
	    if (uid == -1) {
	        formatter = "%s/api/v2/sns/user/play/game.json?page=%d%s";
	    } else {
	        formatter = "%s/api/v2/sns/user/play/game.json?page=%d%s&uid=%d";
	    }
	    // The uid argument is passed in both branches. With the shorter format, String.format
	    // ignores the surplus argument. For example, page 2 with uid -1 gives
	    // ".../game.json?page=2&page_size=10".
	    return String.format(formatter, EgameSnsApp.getHost(), page, page_size, uid);
	}

	/**
	 * 获取用户信息URL
	 * @param uid	uid
	 * @param logcode	日志页面码
	 * @return	url
	 */
	public static String userInfoUrl(int uid, int logcode) {
	    ParamBuilder pb = new ParamBuilder();
	    pb.append("uid", String.valueOf(uid));
	    pb.append("log_page_code", String.valueOf(logcode));
	    return String.format("%s/api/v2/sns/user/info.json?%s", EgameSnsApp.getHost(), pb.toString());
	}

	/**
	 * 获取在玩游戏的玩家列表URL
	 * @param page	页面码
	 * @param pagesize	页面大小
	 * @param gid	游戏id
	 * @param sex	0无意义，1表示男，2表示女
	 * @param city	城市id，0表示不限
	 * @return	url
	 */
	public static String gameUsersUrl(int page, int pagesize, int gid, int sex, int city) {
	    // Sex and city each drop out when they are 0, so the trailing %s%s may both become empty.
	    // For example, gid 5, sex 2, city 0 gives "...&gid=5&sex=2".
	    String formatter = "%s/api/v2/sns/game/user.json?page=%d&page_size=%d&gid=%d%s%s";
	    String sex_string = "";
	    if (sex != 0) {
	        sex_string = "&sex=" + sex;
	    }
	    String city_string = "";
	    if (city != 0) {
	        city_string = "&city_id=" + city;
	    }
	    return String.format(formatter, EgameSnsApp.getHost(), page, pagesize, gid, sex_string, city_string);
	}

	/**
	 * 获取上传图片URL
	 * @return	url
	 */
	public static String imageUploadUrl() {
	    return String.format("%s/api/v2/sns/user/image/upload.json?", EgameSnsApp.getHost());
	}

	/**
	 * 获取游戏详情URL
	 * @param gameid	游戏ID
	 * @return	url
	 */
	public static String gameDetailUrl(int gameid, int logcode) {
	    String logParam = "";
	    // A negative logcode leaves out log_page_code. For example, gameid 7 with logcode 3 gives
	    // "...?gid=7&log_page_code=3".
	    if (logcode >= 0) {
	        logParam = "&log_page_code=" + logcode;
	    }
	    return String.format("%s/api/v2/sns/game/detailinfo.json?gid=%d%s", EgameSnsApp.getHost(), gameid, logParam);
	}

	/**
	 * 获取查看其他玩家所标记的游戏列表
	 * @param page	页码
	 * @param pagesize	页面大小
	 * @param gid	游戏ID
	 * @return	url
	 */
	public static String devGamesUrl(int page, int pagesize, int gid) {
        // The query always asks for 10 rows per page.
        String page_size = "&page_size=10";
	    String formatter = "%s/api/v2/sns/user/dev/game.json?page=%d%s&gid=%d";
	    return String.format(formatter, EgameSnsApp.getHost(),
                page, page_size, gid);
	}

	/**
	 * 获取发送消息
	 * @param uid	好友id
	 * @param content	消息内容
	 * @return	url
	 */
	public static String sendMessageUrl(int uid, String content) {
	    String formatter = "%s/api/v2/sns/msg/send.json?friend_id=%d&msg=%s";
	    // The message text is percent-encoded, so '&', '=' or spaces stay inside the msg value
	    // instead of splitting the query.
	    return String.format(formatter, EgameSnsApp.getHost(), uid, URLEncoder.encode(content));
	}

	/**
	 * 获取未读信息总数
	 * @return	url
	 */
	public static String messageCountUrl() {
        String formatter = "%s/api/v2/sns/msg/total_count.json?";
        return String.format(formatter, EgameSnsApp.getHost());
	}
	/**
	 * 获取消息列表
	 */
	public static String messageListUrl() {
        String formatter = "%s/api/v2/sns/msg/list.json?";
        return String.format(formatter, EgameSnsApp.getHost());
	}

	/**
	 * 删除消息
	 * @param thread_id
	 * @param uid
	 * @return	url
	 */
	public static String deleteMessageUrl(int thread_id, int uid) {
	    String formatter = "%s/api/v2/sns/msg/delete/info.json?thread_id=%d&uid=%d";
	    return String.format(formatter, EgameSnsApp.getHost(), thread_id, uid);
	}

	/**
	 * 获取消息详情
	 * @return	url
	 */
	public static String messageDetailUrl(int uid, int thread_id) {
        String formatter = "%s/api/v2/sns/msg/detail.json?uid=%d&thread_id=%d";
        return String.format(formatter, EgameSnsApp.getHost(), uid, thread_id);
	}

	/**
	 * 获取当前好友、关注、粉丝个数
	 * @return	url
	 */
	public static String friendshipCountsUrl() {
	    return String.format("%s/api/v2/sns/user/friendship/counts.json?", EgameSnsApp.getHost());
	}

	/**
	 * 获取好友关系列表
	 * @return	url
	 */
	public static String friendshipListUrl() {
	    return String.format("%s/api/v2/sns/user/friendship/list.json?", EgameSnsApp.getHost());
	}

	/**
	 * 关注好友
	 * @param friendId	好友id
	 * @return	url
	 */
	public static String setFriendUrl(int friendId) {
	    // The fixed log_action_code is appended after formatting. For example, friendId 42 gives
	    // "...?friend_id=42&log_action_code=61007".
	    return String.format("%s/api/v2/sns/user/friendship/set.json?friend_id=%d", EgameSnsApp.getHost(), friendId) + "&log_action_code=" + 61007;
	}

	/**
	 * 删除好友
	 * @param uid
	 * @return	url
	 */
	public static String deleteFriendUrl(int uid) {
	    return String.format("%s/api/v2/sns/user/friendship/delete.json?friend_id=%d", EgameSnsApp.getHost(), uid);

	}

	/**
	 * 好友确认
	 * @return	url
	 */
	public static String confirmFriendUrl(int friend, int msg_id, int isagree) {
	    return String.format("%s/api/v2/sns/user/friendship/confirm.json?friend_id=%d&msg_id=%d&isagree=%d", EgameSnsApp.getHost(), friend, msg_id, isagree) + "&log_action_code=" + 61008;

	}

	/**
	 * 获取本人游戏数据
	 * @return	url
	 */
	public static String markInfoUrl() {
	    // The game id comes from EgameSnsApp.getGameId(), not from a parameter.
	    return String.format("%s/api/v2/sns/game/user/markinfo.json?score_key=mark&gid=%d", EgameSnsApp.getHost(), EgameSnsApp.getGameId());
	}

	/**
	 * 获取排行榜信息
	 * @param type	追加在score_key=mark之后的排行榜参数
	 * @return	url
	 */
	 public static String rankUrl(String type) {
	     // The type value is inserted unencoded directly after "mark". A value starting with '&'
	     // adds its own parameter; anything else becomes part of the score_key value.
	     return String.format("%s/api/v2/sns/game/rank.json?score_key=mark%s&page_size=10&gid=%d", EgameSnsApp.getHost(), type, EgameSnsApp.getGameId());
	}

	/**
	 * 获取日志提交URL
	 * @return	url
	 */
	 public static String logSetUrl() {
	     return String.format("%s/api/v2/sns/log/set.json?", EgameSnsApp.getHost());
	}

	/**
	 * 获取消息推送URL
	 * @return	url
	 */
	 public static String msgPushUrl() {
	     return String.format("%s/api/v2/sns/msg/msg_push.json?", EgameSnsApp.getHost());
	}

	/**
	 * 获取登陆URL
	 * @param gid	游戏ID
	 * @return	url
	 */
	public static String loginUrl(int gid) {
        return String.format("%s/api/v2/sns/game/user/login.json?gid=%d", EgameSnsApp.getHost(), gid) + "&log_action_code=" + 21009;
	}

	/**
	 * 退出登陆URL
	 * @param gid	游戏ID
	 * @return	url
	 */
	public static String logoutUrl(int gid) {
	    return String.format("%s/api/v2/sns/game/user/logout.json?gid=%d", EgameSnsApp.getHost(), gid);
	}

	/**
	 * 提交游戏分数URL
	 * @param gid	游戏ID
	 * @param initials	成绩key，为空时不带该参数
	 * @param score	分数
	 * @param hash_data	签名
	 * @return	url
	 */
	public static String submitScoreUrl(int gid, String initials, int score, String hash_data) {
	    String key = "";
	    // score_key is left out when initials is null or empty. When present, initials is inserted
	    // as given, so it must already be URL-safe; only hash_data is encoded.
	    if (!TextUtils.isEmpty(initials)) {
	        key = "&score_key=" + initials;
	    }
		return String.format("%s/api/v2/sns/game/score.json?gid=%d%s&score=%d&signature=%s", EgameSnsApp.getHost(), gid,
		        key,
		        score, URLEncoder.encode(hash_data)) + "&log_action_code=" + 21011;
	}

    /**
     * 提交游戏时间
     * @param time  游戏时间
     * @param timetype  未使用
     * @return url
     */
    public static String submitTimeUrl(long time, int timetype) {
        // A long time value formats correctly with %d. The game id is the current one from
        // EgameSnsApp.
        return String.format("%s/api/v2/sns/game/user/submit_time.json?online_time=%d&gid=%d", EgameSnsApp.getHost(), time, EgameSnsApp.getGameId()) + "&log_action_code=" + 21037;
    }

    /**
     * 获取指定的成绩
     * @param score_key 追加在gid之后的参数
     * @param gid 游戏id
     * @return url
     */
    public static final String scoreInfoUrl(String score_key, int gid) {
        // score_key is appended unencoded right after gid, so it should begin with '&' to form a
        // separate parameter.
        return String.format("%s/api/v2/sns/score/score_info.json?&gid=%d%s", EgameSnsApp.getHost(), gid, score_key);
    }

    /**
     * 获取勋章列表
     * @param gid
     * @param uid
     * @return url
     */
    public static String medalListUrl(int gid, int uid) {
        return String.format("%s/api/v2/sns/medal/user/list.json?gid=%d&uid=%d", EgameSnsApp.getHost(), gid, uid);
    }
    /**
     * 提交游戏位置信息
     * @param map_extend 位置参数
     * @return url
     */
    public static String setPositionUrl(String map_extend) {
        // map_extend is used as the whole query and is not encoded here. It must already be in
        // "k=v&k=v" form.
        return String.format("%s/api/v2/sns/position/set.json?%s", EgameSnsApp.getHost(), map_extend);
    }
    /**
     * 获取好友列表
     * @param query 查询参数
     * @return url
     */
    public static String friendsUrl(String query) {
        // query is the raw query, for example "page=0&page_size=500" as sent by ContactFragment.
        return String.format("%s/api/v2/sns/user/friendship/friends.json?%s", EgameSnsApp.getHost(), query);
    }
    /**
     * 删除消息
     * @param msgID 该条消息的ID
     * @return url
     */
    public static String deleteMessageByIdUrl(int msgID) {
        // This deletes a single message by id with a fixed content_type, whereas deleteMessageUrl
        // deletes by thread and user.
        return String.format("%s/api/v2/sns/msg/delete/info.json?content_type=401&msg_id=%d", EgameSnsApp.getHost(), msgID);
    }

    /**
     * 获取pk宣言
     * @return url
     */
    public static String pkDeclarationUrl() {
        return String.format("%s/api/v2/sns/pk/declaration/get.json?", EgameSnsApp.getHost());
    }

    /**
     * 发起pk
     * @param uid  对手的uid(未使用)
     * @return url
     */
    public static String pkStartUrl(int uid) {
        return String.format("%s/api/v2/sns/pk/start.json?&scroe=%d&gid=%d", EgameSnsApp.getHost(), 500, EgameSnsApp.getGameId());
    }

    /**
     * 提交pk结果
     * @param uid  对手的uid
     * @param check_id 收到的pk邀请消息ID
     * @param score  成绩(未使用)
     * @return url
     */
    public static String pkResultUrl(int uid, int check_id, int score) {
        // The game id comes from EgameSnsApp.getGameId(). A fixed log_action_code is appended
        // after formatting.
        return String.format("%s/api/v2/sns/pk/result.json?&gid=%d&uid=%d&check_id=%d", EgameSnsApp.getHost(), EgameSnsApp.getGameId(), uid, check_id) + "&log_action_code=" + 21028;
    }
    /**
     * 设置pk宣言
     * @param pkDec   宣言
     * @return url
     */
    public static String pkDeclarationSetUrl(String pkDec, int logcode) {
        String code = "&log_action_code=" + 21042;
        // The declaration is percent-encoded, so free text cannot break the query.
        return String.format("%s/api/v2/sns/pk/declaration/set.json?&declaration=%s%s", EgameSnsApp.getHost(), URLEncoder.encode(pkDec), code);
    }

    /**
     * 退出排行榜
     * @return url
     */
    public static final String rankExitUrl() {
    	// There is no trailing "?", unlike most URLs here. A caller adding parameters must supply
    	// the "?" itself.
    	return String.format("%s/api/v2/sns/game/rank/exit.json", EgameSnsApp.getHost());
    }

    /**
     * 上传联系人
     * @return url
     */
    public static final String contactUploadUrl() {
        // There is no trailing "?" here either. Appended parameters need their own "?".
        return String.format("%s/api/v2/sns/user/contact/upload.json", EgameSnsApp.getHost());
    }

    /**
     * This uses a fixed host instead of EgameSnsApp.getHost(). The int gameid prints as decimal
     * through %s, and key is not encoded. For example, 100 and "abc" give
     * "...?client_id=100&client_secret=abc".
     */
    public static String serverListUrl(int gameid, String key) {
        String url = "http://open.sns.example/api/v1/sns/server.json";
        return String.format(url + "?client_id=%s&client_secret=%s", gameid, key);
    }

    public static boolean setHost(String host) {
        boolean result = false;
        if (!TextUtils.isEmpty(host) && !serverUrl.equals(host)) {
            serverUrl = host;
            TokenApiClient.setHost(host.replace("http://", ""));
            result = true;
        } else {
            Logger.print("The server is not changed.");
        }
        return result;
    }

}
