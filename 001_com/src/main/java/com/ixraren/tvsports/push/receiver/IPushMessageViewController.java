/*
 * Single-method contract for anything that takes a parsed push message.
 */
package com.ixraren.tvsports.push.receiver;

import com.ixraren.tvsports.push.bean.PushJsonMessage;

public interface IPushMessageViewController {

	public abstract void pushMessage(PushJsonMessage msg);

}
