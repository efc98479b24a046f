/*
 * Reads the library's configuration from the host app's string and integer resources through
 * SNSHelper and derives ARNs from it. Required strings throw IllegalArgumentException when absent.
 * Region falls back to US_EAST_1, and the endpoint falls back to null. The topic ARN resource acts
 * as a common prefix, and both the platform application ARN and every numbered topic ARN are built
 * by appending to it. The min and max integers bound the topic numbers that Actions.subscribe
 * walks through.
 */
package com.dorrono.amazonsns;

import android.content.Context;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;

class Attributes {

    /**
     * The private constructor keeps this a static-only holder.
     */
    private Attributes() {}

    protected static String getAccessKeyId(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_access_key_id");
        if (value == null) {
            throw new IllegalArgumentException("Access key ID is null.");
        }

        return value;
    }

    protected static String getApplicationName(Context context) {

        String applicationName = SNSHelper.getResourceStringValue(context, "string", "amazonsns_application_name");
        if (applicationName == null) {
            throw new IllegalArgumentException("Application ARN is null.");
        }

        // Example: prefix "arn:aws:sns:us-east-1:123" and application name "MyApp" give
        // "arn:aws:sns:us-east-1:123:app/GCM/MyApp", so the topic ARN resource is used as a
        // region-and-account prefix, not a full topic ARN.
        return getTopicArn(context) + ":app/GCM/" + applicationName;
    }

    protected static String getMessageFailure(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_msg_failure");
        if (value == null) {
            throw new IllegalArgumentException("Message failure is null.");
        }

        return value;
    }

    protected static String getMessageSubscribe(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_msg_subscribe");
        if (value == null) {
            throw new IllegalArgumentException("Message subscribe is null.");
        }

        return value;
    }

    protected static String getMessageUnsubscribe(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_msg_unsubscribe");
        if (value == null) {
            throw new IllegalArgumentException("Message unsubscribe is null.");
        }

        return value;
    }

    /**
     * Optional: null when the host app has no amazonsns_endpoint string.
     */
    protected static String getEndpoint(Context context) {

        // The resource id is checked first so an absent optional string yields null; an id of 0
        // counts as absent.
        if (SNSHelper.getResourceId(context.getPackageName(), "string", "amazonsns_endpoint") == 0) {
            return null;
        }

        return SNSHelper.getResourceStringValue(context, "string", "amazonsns_endpoint");
    }

    protected static Region getRegion(Context context) {

        String regionId = SNSHelper.getResourceStringValue(context, "string", "amazonsns_region");
        if (regionId == null) {
            return Region.getRegion(Regions.US_EAST_1);
        }

        try {
            // Regions.valueOf takes the enum constant name, such as "EU_WEST_1", not a form like
            // "eu-west-1"; an unknown name throws and falls back to US_EAST_1.
            Regions region = Regions.valueOf(regionId);
            return Region.getRegion(region);
        } catch(Exception e) {
            return Region.getRegion(Regions.US_EAST_1);
        }
    }

    protected static String getSecretKey(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_secret_key");
        if (value == null) {
            throw new IllegalArgumentException("Secret key is null.");
        }

        return value;
    }

    protected static String getSenderId(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_sender_id");
        if (value == null) {
            throw new IllegalArgumentException("Sender ID is null.");
        }

        return value;
    }

    protected static String getTopicArn(Context context) {

        String value = SNSHelper.getResourceStringValue(context, "string", "amazonsns_topic_arn");
        if (value == null) {
            throw new IllegalArgumentException("Topic ARN is null.");
        }

        return value;
    }

    protected static int getTopicMinNumber(Context context) {
        return SNSHelper.getResourceIntValue(context, "integer", "amazonsns_topic_min_number");
    }

    protected static int getTopicMaxNumber(Context context) {

        int max = SNSHelper.getResourceIntValue(context, "integer", "amazonsns_topic_max_number");

        // Rejects 0 and any max below min. When this returns, min is at most max, so subscribe's
        // loop runs at least once.
        if(max == 0 || max < getTopicMinNumber(context)) {
            throw new IllegalArgumentException("Topic Max Number invalid.");
        }

        return max;
    }

    protected static String getTopicName(Context context, int n) {

        String topicName = SNSHelper.getResourceStringValue(context, "string", "amazonsns_topic_name");
        if (topicName == null) {
            throw new IllegalArgumentException("Topic name is null.");
        }

        // %05d zero-pads to five digits, so n = 7 gives prefix + ":" + name + "_00007"; values of
        // 100000 and above print with more digits.
        return getTopicArn(context) + ":" + topicName + "_" + String.format("%05d", n);
    }
}
