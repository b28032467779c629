/*
 * Turns the raw response string of an SNS request into a ListResult and reports failures as a
 * ListResult too, so the subclass's handleResult sees one shape for both outcomes. doInBackground
 * reads the code first and reads ext only when the code is 0, choosing a branch by the funCode
 * fixed at construction. onFailed skips parsing and passes on the exception's code.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.egame.terminal.snsforgame.sdk.model.ContactItem;
import cn.egame.terminal.snsforgame.sdk.model.MetalItem;
import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreCardItem;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;

/**
 * 把服务器返回的JSON按功能号(funCode)解析为ListResult，子类只需实现handleResult。
 * <p>
 * 返回格式：{"code": int, "ext": ...}。code缺省为-1000；只有code为0时才解析ext，否则items为空列表。
 * 列表统一放在 ext.main.content[]，分页信息在 ext.main.{pageCount,total}（PageItemFactory）。
 * <ul>
 * <li>6 排行榜一页：ext.main.content[] → RankItem，page = ext.main</li>
 * <li>21 对战宣言：items[0] = ext.declaration (String，缺省"")</li>
 * <li>23, 31 我的排名：items[0] = ext → RankItem（无ext时无条目）</li>
 * <li>26, 32, 36, 37, 38 只有code</li>
 * <li>27 对战结果：items[0] = Integer ext.result (1胜, 0平, -1负)，items[1] = ext.opponent → RankItem</li>
 * <li>28 成绩卡：items[0] = ScoreCardItem(ext.game, ext.stat, ext.user)，再设置 ext.rank (String)、
 * ext.rankCode、ext.highScore、ext.win、ext.fail、ext.game_reviews</li>
 * <li>29 用户信息：items[0] = ext → UserItem（无ext时无条目）</li>
 * <li>30 勋章：ext.main.content[] → MetalItem</li>
 * <li>33 好友：ext.main.content[] → ContactItem，page = ext.main</li>
 * <li>34 新好友请求数：items[0] = Integer ext.count</li>
 * <li>35 新好友请求：ext.main.content[] → NewFriendItem（user_id, msg_id, head_url, nickname, update_stamp,
 * content, status），page = ext.main</li>
 * <li>39 对手列表：items[0] = Integer ext.rank（我的排名），items[1] = ext.main.content[] → RankItem 列表</li>
 * </ul>
 * 请求失败时以异常的code（非0）调用handleResult，items为空列表。
 */
public abstract class SnsResponseCallback implements StringTaskCallback {

	/**
	 * Selects the parsing branch in doInBackground; it is final, so one instance always parses one
	 * kind of response.
	 */
	private final int funCode;

	public SnsResponseCallback(int funCode) {
		this.funCode = funCode;
	}

	@Override
	public Object doInBackground(Object source) throws ApiException, JSONException {
		// source is cast to String, and a malformed body throws JSONException out of
		// doInBackground instead of producing a result.
		JSONObject json = new JSONObject((String) source);
		ListResult result = new ListResult();
		// A body without code, such as {"ext":{}}, gets -1000 and returns an empty list, the same
		// as any other nonzero code.
		result.code = json.optInt("code", -1000);
		result.items = new ArrayList();
		if (result.code != 0) {
			return result;
		}

		// optJSONObject returns null when ext is absent. Branches 21, 23, 31 and 29 allow that;
		// the others read ext directly.
		JSONObject ext = json.optJSONObject("ext");
		switch (funCode) {
		case 6:
		case 30:
		case 33:
		case 35:
			JSONObject main = ext.getJSONObject("main");
			JSONArray content = main.getJSONArray("content");
			// The four list codes share one loop and pick the item type per element. For example,
			// funCode 33 with three content entries yields three ContactItem objects and a page
			// built from the same main object.
			for (int i = 0; i < content.length(); i++) {
				JSONObject item = content.getJSONObject(i);
				if (funCode == 6) {
					result.items.add(new RankItem(item));
				} else if (funCode == 30) {
					result.items.add(new MetalItem(item));
				} else if (funCode == 33) {
					result.items.add(new ContactItem(item));
				} else {
					result.items.add(new NewFriendItem(item));
				}
			}
			result.page = PageItemFactory.createPageItem(main);
			break;
		case 21:
			// This branch always adds exactly one String, so items.get(0) exists even when ext or
			// declaration is missing.
			result.items.add(ext == null ? "" : ext.optString("declaration", ""));
			break;
		case 23:
		case 31:
			if (ext != null) {
				result.items.add(new RankItem(ext));
			}
			break;
		case 27:
			// Order matters: items[0] is the Integer result and items[1] the opponent.
			result.items.add(Integer.valueOf(ext.getInt("result")));
			result.items.add(new RankItem(ext.getJSONObject("opponent")));
			break;
		case 28:
			// game, stat and user are read with getJSONObject, which throws when one is missing.
			// The fields below use opt calls and fall back to "" or 0.
			ScoreCardItem card = new ScoreCardItem(ext.getJSONObject("game"),
					ext.getJSONObject("stat"), ext.getJSONObject("user"));
			card.setRank(ext.optString("rank"));
			card.setRankCode(ext.optInt("rankCode"));
			card.setHignScore(ext.optInt("highScore"));
			card.setWinNumber(ext.optInt("win"));
			card.setFailNumber(ext.optInt("fail"));
			card.setGame_reviews(ext.optString("game_reviews"));
			result.items.add(card);
			break;
		case 29:
			if (ext != null) {
				result.items.add(new UserItem(ext));
			}
			break;
		case 34:
			result.items.add(Integer.valueOf(ext.getInt("count")));
			break;
		case 39:
			// items[1] is a nested ArrayList of RankItem, so callers take the list from the second
			// entry rather than reading RankItems from items itself.
			result.items.add(Integer.valueOf(ext.getInt("rank")));
			ArrayList users = new ArrayList();
			JSONArray list = ext.getJSONObject("main").getJSONArray("content");
			for (int i = 0; i < list.length(); i++) {
				users.add(new RankItem(list.getJSONObject(i)));
			}
			result.items.add(users);
			break;
		// Any other code, including 26, 32, 36, 37 and 38, returns code 0 with an empty list.
		default:
			break;
		}
		return result;
	}

	@Override
	public void onFailed(ApiException exception) {
		Logger.debug("SnsResponseCallback", "funCode " + funCode + " failed: " + exception.getLocalizedMessage());
		ListResult result = new ListResult();
		// Unlike doInBackground, which returns its result, this calls handleResult itself, with
		// the exception's code and a non-null empty list.
		result.code = exception.getCode();
		result.items = new ArrayList();
		handleResult(result);
	}
}
