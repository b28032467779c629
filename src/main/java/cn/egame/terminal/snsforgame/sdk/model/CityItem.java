/*
 * Plain mutable holder for a numeric id, a parent id, a city name and a province name, filled only
 * through setters with no parsing or validation.
 */
package cn.egame.terminal.snsforgame.sdk.model;

public class CityItem {

	private int parentId;
	private int id;
	private String cityName;
	private String provinceName;

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
