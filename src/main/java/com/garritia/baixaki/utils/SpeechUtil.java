package com.garritia.baixaki.utils;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

public class SpeechUtil {

    /**
     * True when some activity answers the speech recognition intent.
     */
    public static boolean isSpeechAvaliable(Context context) {
        return !context.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
