/*
 * A video layout with AdjustVideoLayout's behavior, offered as an ErrorMessageReceiver. Its three
 * constructors pass straight to the parent.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixraren.tvsports.widget.AdjustVideoLayout;

public class TopicVideoView extends AdjustVideoLayout implements ErrorMessageReceiver {
	public TopicVideoView(@NonNull Context context) {
		super(context);
	}

	public TopicVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setErrorMsg(String vipHint, String errorMsg, int a) {
	}
}
