/*
 * Wraps the four Amazon SNS calls the library needs: registering a push token as a platform
 * endpoint, deleting an endpoint, subscribing an endpoint to one of a numbered run of topics, and
 * unsubscribing. Each of the four builds a fresh client through getClient from resource-configured
 * credentials, region and optional endpoint, then issues one request. Failures of the SNS request
 * itself become a null or false result. Configuration read before the request still throws
 * IllegalArgumentException from Attributes. Callers keep the returned ARNs and pass them back to
 * deleteEndpoint or unsubscribe.
 */
package com.dorrono.amazonsns;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.SubscriptionLimitExceededException;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

class Actions {

    protected static String createPlatformEndpoint(Context context, String registrationId) {

        CreatePlatformEndpointRequest createEndpointRequest = new CreatePlatformEndpointRequest();
        // Attributes builds the application ARN from the topic ARN prefix, a fixed ":app/GCM/"
        // segment and the application name, so a missing resource throws here, outside the try.
        createEndpointRequest.setPlatformApplicationArn(Attributes.getApplicationName(context));
        createEndpointRequest.setToken(registrationId);

        CreatePlatformEndpointResult result = null;
        AmazonSNSClient client = getClient(context);

        try {
            // Any exception leaves result null, so the caller gets null and cannot tell a service
            // error from a network error.
            result = client.createPlatformEndpoint(createEndpointRequest);
        } catch (Exception e) {
            // Do nothing
        }

        return result == null ? null : result.getEndpointArn();
    }

    protected static boolean deleteEndpoint(Context context, String endpointArn) {

        DeleteEndpointRequest request = new DeleteEndpointRequest();
        request.setEndpointArn(endpointArn);

        AmazonSNSClient client = getClient(context);

        try {
            // Success means only that the call returned without throwing; nothing from the
            // response is inspected.
            client.deleteEndpoint(request);
            return true;
        } catch (AmazonServiceException e) {
            return false;
        } catch (AmazonClientException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries topic numbers from min to max in order and returns the subscription ARN for the first
     * topic that accepts the endpoint, or null.
     */
    protected static String subscribe(Context context, String endpointArn) {

        String topicArn = null;

        SubscribeResult result = null;
        AmazonSNSClient client = getClient(context);

        final int min = Attributes.getTopicMinNumber(context);
        final int max = Attributes.getTopicMaxNumber(context);

        // Example with min 1 and max 3: a SubscriptionLimitExceededException on the topic ending
        // _00001 moves on to _00002, and a success there breaks out and skips _00003.
        for(int n = min; n <= max; n++) {

            topicArn = Attributes.getTopicName(context, n);

            SubscribeRequest subscribeRequest = new SubscribeRequest();
            subscribeRequest.setProtocol("application");
            subscribeRequest.setTopicArn(topicArn);
            subscribeRequest.setEndpoint(endpointArn);

            try {
                result = client.subscribe(subscribeRequest);
                break;
            } catch (SubscriptionLimitExceededException e) {
                // Topic is full, try the next one
                result = null;
            } catch (Exception e) {
                // Do nothing
                result = null;
                // Any other error ends the loop at once, so later topics are not tried and null is
                // returned.
                break;
            }
        }

        // result is null either when every topic in the range was full or when another error broke
        // the loop.
        return result == null ? null : result.getSubscriptionArn();
    }

    protected static boolean unsubscribe(Context context, String subscriptionArn) {

        UnsubscribeRequest request = new UnsubscribeRequest();
        request.setSubscriptionArn(subscriptionArn);

        AmazonSNSClient client = getClient(context);

        try {
            client.unsubscribe(request);
            return true;
        } catch (AmazonServiceException e) {
            return false;
        } catch (AmazonClientException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A new client is created on each call, with no caching; getAccessKeyId and getSecretKey throw
     * if their resources are absent.
     */
    private static AmazonSNSClient getClient(Context context) {

        String accessKeyId = Attributes.getAccessKeyId(context);
        String secretKey = Attributes.getSecretKey(context);

        BasicAWSCredentials credentials = new BasicAWSCredentials(accessKeyId, secretKey);

        AmazonSNSClient client = new AmazonSNSClient(credentials);
        client.setRegion(Attributes.getRegion(context));
        String endpoint = Attributes.getEndpoint(context);
        // The region-based endpoint is overridden only when the optional resource exists and is
        // non-empty.
        if (endpoint != null && endpoint.length() > 0) {
            client.setEndpoint(endpoint);
        }

        return client;
    }
}
