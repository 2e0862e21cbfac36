package com.admarvel.android.ads;

/**
 * Stand-in for the AdMarvel SDK's ad response reader (an ad service, not rebuilt here): hands the
 * adapter the parsed response.
 */
public class AdMarvelXMLReader {
    private final AdMarvelXMLElement parsedXMLData;

    public AdMarvelXMLReader(AdMarvelXMLElement parsedXMLData) {
        this.parsedXMLData = parsedXMLData;
    }

    public AdMarvelXMLElement getParsedXMLData() {
        return parsedXMLData;
    }
}
