/*
 * Leaderboard entry parsed from JSON. It holds the score, rank position, flowers, win, loss and
 * draw counts and the previous holder. Only the win, fail and draw counts can change after
 * parsing. Natural order puts higher scores first and breaks ties by display name under
 * Chinese-locale collation.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

import org.json.JSONObject;

public class RankItem implements Comparable {
	private int id;
	private int gid;
	private int preId;
	private String avatar;
	private String nickname;
	private int score;
	private int countFlowers;
	private int countAll;
	private int countRank;
	private String preNickname;
	private String phone;
	private int gender;
	private long lastTime;
	private String rankUnit;
	private String declaration;
	private int remainDay;
	private int rankType; // 排行榜状态
	private int winNumber;
	private int failNumber;
	private int drawNumber;

	/**
	 * Every value comes from an opt* reader, so a missing key gives 0 or "" rather than an
	 * exception.
	 */
	public RankItem(JSONObject item) {
		this.id = item.optInt("id");
		this.gid = item.optInt("gid");
		this.preId = item.optInt("pre_id");
		this.gender = item.optInt("gender");
		this.avatar = item.optString("head_url");
		this.nickname = item.optString("nickname");
		this.score = item.optInt("score");
		this.countFlowers = item.optInt("count_flowers");
		this.countAll = item.optInt("count_all");
		this.countRank = item.optInt("count_rank");
		this.preNickname = item.optString("pre_nickname");
		this.phone = item.optString("phone");
		this.lastTime = item.optLong("last_time");
		this.rankUnit = item.optString("rank_unit");
		this.declaration = item.optString("declaration");
		this.remainDay = item.optInt("remainDay");
		this.winNumber = item.optInt("win");
		this.failNumber = item.optInt("fail");
		this.drawNumber = item.optInt("draw");
		this.rankType = item.optInt("rank_type");
	}

	public int getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Falls back to the id as text only when the nickname is exactly "", which is also what
	 * optString gives for a missing key.
	 */
	public String getNicknameStr() {
		return "".equals(nickname) ? String.valueOf(id) : nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public int getScore() {
		return score;
	}

	public int getCount_flowers() {
		return countFlowers;
	}

	public int getRankTotal() {
		return countAll;
	}

	public int getRank() {
		return countRank;
	}

	public String getPre_nickname() {
		return preNickname;
	}

	public int getPre_id() {
		return preId;
	}

	public int getGender() {
		return gender;
	}

	public int getGid() {
		return gid;
	}

	public String getPhone() {
		return phone;
	}

	public long getLast_time() {
		return lastTime;
	}

	public String getDeclaration() {
		return declaration;
	}

	public int getRankType() {
		return rankType;
	}
	
	public int getRemainDay() {
		return remainDay;
	}

	public int getWinNumber() {
		return winNumber;
	}

	public int getFailNumber() {
		return failNumber;
	}

	public int getDrawNumber() {
		return drawNumber;
	}

	public void setWinNumber(int win) {
		winNumber = win;
	}
	
	public void setFailNumber(int fail) {
		failNumber = fail;
	}
	
	public void setDrawNumber(int draw) {
		drawNumber = draw;
	}

	/**
	 * Casts to RankItem, so a different type throws ClassCastException; the typed overload below
	 * does the ordering.
	 */
	@Override
	public int compareTo(Object another) {
		return compareTo((RankItem) another);
	}

	/**
	 * A null argument compares as equal (0) rather than throwing.
	 */
	public int compareTo(RankItem rankItem) {
		int result;
		if (null == rankItem) {
			result = 0;
		} else {
			// The operands are subtracted other minus own, so higher scores sort first. Example:
			// own 80, other 95 gives 15, which places this item after the other.
			result = rankItem.getScore() - getScore();
			if (result == 0) {
				// Equal scores fall back to display-name collation under Locale.CHINA, so the
				// order is stable for ties and names sort by that locale's rules.
				Collator collator = Collator.getInstance(Locale.CHINA);
				CollationKey ownKey, otherKey;
				ownKey = collator.getCollationKey(getNicknameStr());
				otherKey = collator.getCollationKey(rankItem.getNicknameStr());
				result = ownKey.compareTo(otherKey);
			}
		}
		return result;
	}

	/**
	 * An empty or missing unit gives the default unit string "分".
	 */
	public String getRankUnit() {
		return "".equals(rankUnit) || TextUtils.isEmpty(rankUnit) ? "分" : rankUnit;
	}
}
