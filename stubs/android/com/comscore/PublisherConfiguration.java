/*
 * Stand-in for comScore's publisher configuration and its builder.
 */
package com.comscore;

public class PublisherConfiguration {

    private final String publisherId;
    private final String publisherSecret;
    private final String applicationName;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        publisherSecret = builder.publisherSecret;
        applicationName = builder.applicationName;
    }

    public static class Builder {

        private String publisherId;
        private String publisherSecret;
        private String applicationName;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder applicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
