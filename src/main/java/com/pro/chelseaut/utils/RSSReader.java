package com.pro.chelseaut.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Reads the text of a full-text RSS feed. parsingComplete is true only while parseRSS runs.
 */
public class RSSReader {
    public volatile boolean parsingComplete = false;
    private final String rss;
    private String content = "";

    public RSSReader(String rss) {
        this.rss = rss;
    }

    public void parseRSS() {
        parsingComplete = true;
        Element description = Jsoup.parse(rss, "", Parser.xmlParser()).selectFirst("item > description");
        content = description == null ? "" : description.wholeText();
        parsingComplete = false;
    }

    /**
     * The first item's description, "" when the feed has no item.
     */
    public String getContent() {
        return content;
    }
}
