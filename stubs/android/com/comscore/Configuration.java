/*
 * Stand-in for comScore's configuration: the publisher clients added to it.
 */
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<PublisherConfiguration>();

    public void addClient(PublisherConfiguration client) {
        clients.add(client);
    }
}
