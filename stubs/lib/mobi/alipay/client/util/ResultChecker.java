// Stand-in for the Alipay client helper mobi.alipay.client.util.ResultChecker: checks the sign of
// a pay result "resultStatus={..};memo={..};result={<content>&sign_type="MD5"&sign="<hex>"}".
// The sign is the MD5 of the content before &sign_type; the Alipay stand-in signs with sign().
package mobi.alipay.client.util;

import java.security.MessageDigest;

public class ResultChecker {
	private String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	/**
	 * 2: the sign matches; 1: the sign is missing or wrong (a 9000 result must be signed);
	 * 0: the result carries nothing to check (a payment that did not go through).
	 */
	public int checkSign() {
		int statusStart = result.indexOf("resultStatus={") + 14;
		String status = result.substring(statusStart, result.indexOf('}', statusStart));
		String content = result.substring(result.indexOf("result={") + 8, result.lastIndexOf('}'));
		if (content.length() == 0) {
			return "9000".equals(status) ? 1 : 0;
		}
		int typeIndex = content.lastIndexOf("&sign_type=\"");
		int signIndex = content.lastIndexOf("&sign=\"");
		if (typeIndex < 0 || signIndex < typeIndex) {
			return 1;
		}
		String sign = content.substring(signIndex + 7, content.length() - 1);
		return sign.equals(sign(content.substring(0, typeIndex))) ? 2 : 1;
	}

	public static String sign(String content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
