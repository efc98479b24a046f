/*
 * Turns the GCM "message" extra, a JSON string, into a typed SNSData and builds a notification
 * from it. The JSON is parsed twice. The first parse uses the generic SNSContent to validate the
 * data and read its type code. The second uses the concrete content class that the type code
 * selects. A parse failure, invalid data or an unmapped type yields null, which SNSAbstractService
 * reports through emptyData or emptyBuilder.
 */
package com.dorrono.amazonsns;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrono.amazonsns.models.SNSContent;
import com.dorrono.amazonsns.models.SNSContentDefault;
import com.dorrono.amazonsns.models.SNSContentType;
import com.dorrono.amazonsns.models.SNSData;

import java.lang.reflect.Type;

class Builder {

    private static final String MESSAGE_KEY = "message";

    /**
     * Returns null when data, its content or the icon id is missing; notify reports that case
     * through emptyBuilder.
     */
    protected static NotificationCompat.Builder buildNotification(Context context, SNSData<?> data, int icon) {

        if (data == null) {
            return null;
        }

        if (icon == 0) {
            return null;
        }

        if (data.getContent() == null) {
            return null;
        }

        return data.getContent().getNotificationBuilder(context, icon);
    }

    protected static SNSData<?> getData(Bundle extras) {

        String message = extras.getString(MESSAGE_KEY);
        if (message == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic argument, so Gson can fill the nested
        // content field.
        Type type = new TypeToken<SNSData<SNSContent>>() { }.getType();

        SNSData<SNSContent> data;
        try {
            data = new Gson().fromJson(message, type);
        } catch (Exception e) {
            return null;
        }

        if (data != null && data.isValid() && data.getContent().isValid()) {
            return getData(message, data.getType());
        }

        return null;
    }

    private static SNSData<?> getData(String message, int type) {

        Type contentType = null;

        // Only the DEFAULT type code is mapped; any other code returns null below.
        if (type == SNSContentType.DEFAULT.getValue()) {
            contentType = new TypeToken<SNSData<SNSContentDefault>>() { }.getType();
        }

        if (contentType == null) {
            return null;
        }

        SNSData<?> data;

        try {
            data = new Gson().fromJson(message, contentType);
        } catch (Exception e) {
            return null;
        }

        // Validation is repeated on the concrete object before it is returned.
        return data != null && data.isValid() && data.getContent().isValid() ? data : null;
    }
}
