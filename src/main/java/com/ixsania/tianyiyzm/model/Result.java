/*
 * Parses a server reply into result, message and type strings. As a side effect it stores any
 * token in the reply into the shared YZMApplication.TOKEN.
 */
package com.ixsania.tianyiyzm.model;

import com.ixsania.tianyiyzm.YZMApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String result;
	private String message;

	public Result() {
	}

	/**
	 * result must be read first because the message branch below checks getResult(). Reading it
	 * later would skip the bracket trimming.
	 */
	public Result(JSONObject jo) throws JSONException {
		if (jo.has("result")) {
			setResult(jo.getString("result"));
		}
		// 由于Message返回的自定义对象所以导致解析的时候多了几个中间括号[{
		// }]，要多着几个空与，进行去除
		if (jo.has("message")) {
			// For result "0", a message starting with "[" loses two characters at each end. For
			// example, "[{x}]" (length 5) becomes substring(2, 3), which is "x"; "[]" becomes "".
			if (("0".equals(getResult()))
					&& (jo.getString("message").startsWith("["))) {

				setMessage(jo.getString("message").substring(2,
						Math.max(2, jo.getString("message").length() - 2)));
			} else {
				setMessage(jo.getString("message"));
			}

		}
		// Whether TOKEN was null or held a different value, it ends up equal to the reply's token.
		// A reply without the key leaves TOKEN unchanged.
		if (jo.has("token")) {
			if(YZMApplication.TOKEN!=null){
				if(!jo.getString("token").equals(YZMApplication.TOKEN)){
					YZMApplication.TOKEN=jo.getString("token");
				}
			}else{
				YZMApplication.TOKEN=jo.getString("token");
			}
		}

		if (jo.has("type")) {
			setType(jo.getString("type"));
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
