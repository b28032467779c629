/*
 * Read-only medal record parsed once from JSON. Missing keys give 0 for the numbers and "" for the
 * strings.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import org.json.JSONObject;

public class MetalItem {
	private int gid;
	private int uid;
	private int count;
	private String remark;
	private String metalType;

	public String getMetalType() {
		return metalType;
	}

	public String getParentType() {
		return parentType;
	}

	private String parentType;

	
	/**
	 * The id keys are gId and uId, with a capital I, unlike the gid key the other models read.
	 */
	public MetalItem(JSONObject item) {
		this.gid=item.optInt("gId");
		this.uid = item.optInt("uId");
		this.count = item.optInt("count");
		this.remark = item.optString("remark");
		this.metalType = item.optString("medal_type");
		this.parentType = item.optString("parent_type");
	}
	

	public int getGid() {
		return gid;
	}

	public int getUid() {
		return uid;
	}

	public int getCount() {
		return count;
	}

	public String getRemark() {
		return remark;
	}
	
}
