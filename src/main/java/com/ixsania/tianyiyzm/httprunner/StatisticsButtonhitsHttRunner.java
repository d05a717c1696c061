/*
 * Reports a button-click statistic. It posts a mark and a click type, then returns the wrapped
 * reply on the event.
 */
package com.ixsania.tianyiyzm.httprunner;

import com.garbenor.core.Event;
import com.ixsania.tianyiyzm.model.Result;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 按钮点击统计
 */
public class StatisticsButtonhitsHttRunner extends HttpRunner {
	
	@Override
	public void onEventRun(Event event) throws Exception {
		
		//标识
		String mark = (String)event.getParamAtIndex(0);
		//点击类型
		String click_type = (String)event.getParamAtIndex(1);
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("mark", mark);
		map.put("click_type", click_type);
		
		JSONObject jo = doPost("https://www.symptom-api.example/api/statistics/buttonhits", map);
		Result result = new Result(jo);
		event.addReturnParam(result);

		// This flag only means no exception was thrown. Whether the server accepted the report
		// must be read from the Result.
		event.setSuccess(true);
	}

}
