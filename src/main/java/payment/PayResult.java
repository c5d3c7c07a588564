/*
 * Splits the raw payment return text on semicolons and keeps the braced values of resultStatus,
 * result and memo. Pieces with other prefixes are ignored; null or empty input, or a missing key,
 * leaves the field null.
 */
package payment;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析形如 resultStatus={9000};memo={};result={...} 的返回字符串
 */
public class PayResult {
	public String resultStatus;
	public String result;
	public String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;

		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	// key={value} 取出大括号中的 value
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Uses the last closing brace, so for "resultStatus={9000}" end is 18 and the value is
		// "9000". With no brace, end is -1 and everything after the prefix is returned.
		int end = content.lastIndexOf("}");
		if (end < prefix.length()) {
			return content.substring(prefix.length());
		}
		return content.substring(prefix.length(), end);
	}
}
