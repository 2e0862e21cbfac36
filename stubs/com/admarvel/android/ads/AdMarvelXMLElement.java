package com.admarvel.android.ads;

import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's parsed ad response element (an ad service, not rebuilt here):
 * holds the response's attributes.
 */
public class AdMarvelXMLElement {
    private final Map<String, String> attributes;

    public AdMarvelXMLElement(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
