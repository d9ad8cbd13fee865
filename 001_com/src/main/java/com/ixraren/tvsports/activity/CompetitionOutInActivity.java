/*
 * Restarts the competition page on a new intent with the outside-entry action whose
 * "pptv_sports_id" extra differs from the current competitionId. The same id, another action, or a
 * null competitionId keeps the page as it is.
 */
package com.ixraren.tvsports.activity;

import android.content.Intent;

import com.ixraren.tvsports.common.utils.LogUtil2;

/**
 * 外部跳转进入的赛事页面，收到赛事ID不同的新 Intent 时重新启动
 */
public class CompetitionOutInActivity extends CompetitionActivity
{
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		LogUtil2.debug("onNewIntent");
		if(intent != null && "android.intent.action.COMPETITION_PPTV_OUTIN".equals(intent.getAction()))
		{
		 	String pptv_sports_id = intent.getStringExtra("pptv_sports_id");
			if(competitionId != null && !competitionId.equals(pptv_sports_id))
			{
				finish();
				startActivity(intent); //重新启动
			}
		}
	}
}
