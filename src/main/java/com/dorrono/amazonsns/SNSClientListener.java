/*
 * Callbacks that SNSClient runs after notifications are turned on or off.
 */
package com.dorrono.amazonsns;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class SNSClientListener
{
	protected abstract void onSubscribe(@NonNull Context context);
	protected abstract void onUnsubscribe(@NonNull Context context);
}
