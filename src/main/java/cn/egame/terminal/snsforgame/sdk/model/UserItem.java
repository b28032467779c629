/*
 * Models a user profile parsed from a server JSON object. The JSON constructor normalises blanks:
 * province, city, phone, avatar and birthday become null when empty or the literal text "null",
 * declaration becomes null only when blank, and an empty interest becomes "none". Getters either
 * return these values or clean them further on read. School, company and interest map null or
 * "null" to an empty string, and getNickname falls back to name. The friend and send flags become
 * true only for the value 1.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserItem {
	private int id;
	private String nickname;
	private String province, city;
	private String phone;
	private String avatarUrl;
	private int sex;
	private int age;
	private String email;
	private String name;
	private String birthday;
	private String school;
	private String company;
	private String interest;
	private String[] userImages;
	private int status;
	/**
	 * Set from the integer isFriend, where only 1 counts as true.
	 */
	private boolean isFriend = false;
	private boolean ableToSend = false;
	private int newMsgCount = 0;

	public UserItem() {
	}

	/**
	 * user must be non-null. optString gives "" for missing keys and the text "null" for JSON
	 * nulls, hence the case-insensitive checks against both.
	 */
	public UserItem(JSONObject user) {
		this.id = user.optInt("id");
		this.nickname = user.optString("nickname");
		this.province = user.optString("province");
		if ("null".equalsIgnoreCase(this.province)
				|| "".equals(this.province.trim()))
			this.province = null;
		this.city = user.optString("city");
		if (("null".equalsIgnoreCase(this.city))
				|| ("".equals(this.city.trim())))
			this.city = null;
		this.phone = user.optString("phone");
		if (("null".equalsIgnoreCase(this.phone))
				|| ("".equals(this.phone.trim())))
			this.phone = null;
		this.avatarUrl = user.optString("head_url");
		if (("null".equalsIgnoreCase(this.avatarUrl))
				|| ("".equals(this.avatarUrl.trim())))
			this.avatarUrl = null;
		this.sex = user.optInt("sex");
		// declaration is cleared only when blank; unlike the fields above, the text "null" is
		// kept.
		this.declaration = user.optString("declaration");
		if ("".equals(this.declaration.trim()))
			this.declaration = null;
		this.age = user.optInt("age");
		this.email = user.optString("email");
		this.name = user.optString("name");
		this.birthday = user.optString("birthday");
		if (("null".equalsIgnoreCase(this.birthday))
				|| ("".equals(birthday.trim())))
			this.birthday = null;
		this.school = user.optString("school");
		this.company = user.optString("company");
		this.interest = user.optString("interest");
		// Only an exactly empty interest becomes "none"; whitespace-only values are kept, and
		// getInterest then returns "none" rather than "".
		if ("".equals(this.interest))
			this.interest = "none";
		// getJSONArray throws when userImages is missing or not an array; the exception is only
		// printed, and userImages stays null.
		try {
			JSONArray imageArray = user.getJSONArray("userImages");
			int len = imageArray.length();
			userImages = new String[len];
			for (int i = 0; i < len; i++) {
				userImages[i] = imageArray.optString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.status = user.optInt("status");
		// Only the value 1 sets these flags; missing keys read as 0 and give false.
		this.isFriend = user.optInt("isFriend") == 1 ? true : false;
		this.ableToSend = user.optInt("sendMsgFlag") == 1 ? true : false;
		this.newMsgCount = user.optInt("newMsgNum");
		// These fields are declared further down the class, but their initialisers run before the
		// constructor body, so their 0 defaults are overwritten here.
		isPhoneBind = user.optInt("isPhoneBind");
		isEmailBind = user.optInt("isEmailBind");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Falls back to the real name when nickname is null or empty.
	 */
	public String getNickname() {
		return TextUtils.isEmpty(nickname) ? name : nickname;
	}

	public String getProvince() {
		return this.province;
	}

	public String getCity() {
		return this.city;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * 获取年龄
	 */
	public int getAge() {
		return age;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Maps null or the exact text "null" to an empty string; unlike the constructor's checks, this
	 * comparison is case-sensitive.
	 */
	public String getSchool() {
		return (school == null || "null".equals(school)) ? "" : school;
	}

	public String getCompany() {
		return (company == null || "null".equals(company)) ? "" : company;
	}

	public String getInterest() {
		return (interest == null || "null".equals(interest)) ? "" : interest;
	}

	/**
	 * Builds the display address from the normalised fields. For example, province P with city C
	 * gives -P--C, province P alone gives -P, city C alone gives C with no dash, and neither gives
	 * "".
	 */
	public String getAddress() {
		if (province == null) {
			return city == null ? "" : city.trim();
		}
		if (city == null) {
			return "-" + province.trim();
		}
		return "-" + province.trim() + "--" + city.trim();
	}

	public String[] getUserImages() {
		return userImages;
	}

	public int getStatus() {
		return status;
	}

	public boolean isMyFriend() {
		return this.isFriend;
	}

	public boolean isAbleToSend() {
		return this.ableToSend;
	}

	public int getNewMsgCount() {
		return this.newMsgCount;
	}

	// 是否已经绑定手机号
	private int isPhoneBind = 0;
	// 是否已经绑定email
	private int isEmailBind = 0;

	public int getIsPhoneBind() {
		return isPhoneBind;
	}

	public void setIsPhoneBind(int isPhoneBind) {
		this.isPhoneBind = isPhoneBind;
	}

	public int getIsEmailBind() {
		return isEmailBind;
	}

	public void setIsEmailBind(int isEmailBind) {
		this.isEmailBind = isEmailBind;
	}

	private String declaration;

	public String getDeclaration() {
		return declaration;
	}
}
