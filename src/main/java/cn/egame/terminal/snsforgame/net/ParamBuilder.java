package cn.egame.terminal.snsforgame.net;

import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 参数拼装器, 用StringBuilder构造Url参数字符串
 * 
 * 
 */
public final class ParamBuilder {
	/**
	 * 存储参数
	 */
	public StringBuilder builder = new StringBuilder();
	/**
	 * 是否需要对参数进行编码
	 */
	private boolean encode = true;

	/**
	 * 默认对参数进行编码
	 */
	public ParamBuilder() {
		this(true);
	}

	/**
	 * 始终对参数进行URL编码
	 * 
	 * @param encode
	 *            未使用
	 */
	private ParamBuilder(boolean encode) {
		this.encode = true;
	}

	/**
	 * 添加参数
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public ParamBuilder append(String name, int value) {
		append(name, String.valueOf(value));
		return this;
	}

	/**
	 * 添加参数
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public ParamBuilder append(String name, String value) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)
				&& !"null".equalsIgnoreCase(value) && !"-1".equals(value)) {
			if (builder.length() > 0) {
				builder.append("&");
			}
			if (encode) {
				builder.append(URLEncoder.encode(name)).append("=")
						.append(URLEncoder.encode(value));
			} else {
				builder.append(name).append("=").append(value);
			}
		}
		return this;
	}

	/**
	 * 获取最终字符串 不包含“？”符号
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return builder.toString();
	}
}
