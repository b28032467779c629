/*
 * Holds one player's score card for a game, built from three server JSON objects: game metadata,
 * play statistics and the user profile. The constructor prepares display-ready strings, such as
 * padded gender, a province with a trailing space and a parsed screenshot list. Most getters
 * return stored values, but getPlace joins province and city, getHignScore appends the rank unit
 * and getPlayTime formats milliseconds as hours and minutes. Fields the JSON does not fill, such
 * as rank, scores, rank code, share text and win/tie/fail counts, keep their defaults until a
 * setter is called.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class ScoreCardItem {
    private String userName, level, gender, city, province;
    private int age;
    private String ageAndSex;//年龄和性别
    /**
     * Milliseconds, as getPlayTime divides by 1000*60 before formatting.
     */
    private long  playTime;
    private int playTimes;
    private String gameName, gameDesc, gameUrl, rank, rankUnit;
    private int gameId;
    private String gameDownloadUrl;
    private int highScore, lowScore;
    private int rankCode;
    private String shareContent;
    private String gameReviews;
    private int winNumber;//胜利的次数
    private int tieNumber;//平局的次数
    private int failNumber;//失败的次数
    
    /**
     * After construction this is never null, because split always returns at least one element.
     */
    private String[] screenShot;
    
    

	public String getGame_reviews() {
		return gameReviews;
	}

	public void setGame_reviews(String gameReviews) {
		this.gameReviews = gameReviews;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String[] getScreenShot() {
		return screenShot;
	}

	public void setScreenShot(String[] screenShot) {
		this.screenShot = screenShot;
	}

	public int getRankCode() {
		return rankCode;
	}

	public void setRankCode(int rankCode) {
		this.rankCode = rankCode;
	}

	/**
	 * All three arguments must be non-null, since every field is read with opt* calls directly on
	 * them; missing keys fall back to the defaults given in each call.
	 */
	public ScoreCardItem(JSONObject game, JSONObject stat, JSONObject user) {
        this.userName = user.optString("nickname", "");
        this.level = "";
        // A missing sex defaults to 1 and shows as 男; any value other than 0 or 1 gives an empty
        // gender.
        int sex = user.optInt("sex", 1);
        // The trailing spaces keep gender apart from the age text that ageAndSex appends.
        this.gender = sex == 1 ? "男    " : (sex == 0 ? "女    " : "");
        // The trailing space separates province from city when getPlace concatenates them; with no
        // province, the place starts with a single space.
        this.province = user.optString("province", "") + " ";
        this.city = user.optString("city", "");
        
        this.gameId  = game.optInt("gameId", 0);
        this.gameUrl = game.optString("gameHeadPicPath", "");
        this.gameName = game.optString("gameName", "");
        this.gameDesc = game.optString("introduction", "");
        this.setGameDownloadUrl(game.optString("downloadPath", ""));
        // Falls back to 分 when the game gives no unit; getHignScore appends this unit to the high
        // score.
        this.rankUnit = game.optString("rankUnit", "分");
        
        //游戏截图
        String shotPaths = game.optString("gameShortPicPath", "");
        shotPaths = shotPaths.replace("\\", "");
        shotPaths = shotPaths.replace("[", "");
        shotPaths = shotPaths.replace("]", "");
        shotPaths = shotPaths.replace("\"", "");
        // An empty string still yields a one-element array holding "".
        this.screenShot = shotPaths.split(",");
        
        this.playTime  = stat.optLong("onlineTime", 0);
        this.playTimes = stat.optInt("loginCounts", 0);
        
        // The age suffix is added only when age is nonzero; otherwise ageAndSex is just the padded
        // gender.
        ageAndSex = gender + (age == 0 ? "" : age+"岁");
    }

    public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Relies on province already ending in a space from the constructor; a province set through
     * setProvince is joined with no separator.
     */
    public String getPlace() {
        return province + city;
    }

    public void setPlace(String place) {
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public void setGameDesc(String gameDesc) {
        this.gameDesc = gameDesc;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Returns the score with the unit appended; for example 1200 with unit 分 gives 1200分.
     */
    public String getHignScore() {
        return highScore + rankUnit;
    }

    public void setHignScore(int score) {
        this.highScore = score;
    }

    public int getLowScore() {
        return lowScore;
    }

    public void setLowScore(int lowScore) {
        this.lowScore = lowScore;
    }

    /**
     * Floors playTime to whole minutes, then splits it into hours and leftover minutes. For
     * example, 5,400,000 ms is 90 minutes, giving h=1, m=30 and 1小时30分钟. Anything under one
     * minute, zero included, shows as 1分钟, and a whole number of hours shows as, for example,
     * 2小时0分钟.
     */
    public String getPlayTime() {
    	long m = playTime / (1000*60);
    	long h = m / 60;
    	m = m % 60;
    	
        return h == 0 ? m == 0 ?  "1分钟" :  m + "分钟" //无需显示小时
        				      :  h + "小时" + m + "分钟";
    }

    /**
     * Takes an int, so values set here are limited to Integer.MAX_VALUE milliseconds; the
     * constructor reads a long.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }
    
    public void setIcon_url( String icon_url) {
    }

	public String getAgeAndSex() {
		return ageAndSex;
	}

	public void setAgeAndSex(String ageAndSex) {
		this.ageAndSex = ageAndSex;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getGameDownloadUrl() {
		return gameDownloadUrl;
	}

	public void setGameDownloadUrl(String gameDownloadUrl) {
		this.gameDownloadUrl = gameDownloadUrl;
	}

	public int getWinNumber() {
		return winNumber;
	}

	public void setWinNumber(int winNumber) {
		this.winNumber = winNumber;
	}

	public int getTieNumber() {
		return tieNumber;
	}

	public void setTieNumber(int tieNumber) {
		this.tieNumber = tieNumber;
	}

	public int getFailNumber() {
		return failNumber;
	}

	public void setFailNumber(int failNumber) {
		this.failNumber = failNumber;
	}

	
}
