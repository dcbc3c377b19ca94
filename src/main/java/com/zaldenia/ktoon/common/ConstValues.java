package com.zaldenia.ktoon.common;

/**
 * Values shared between screens.
 */
public class ConstValues {

    /** Intent extra: the url that WebViewActivity loads. */
    public static final String INTENT_URL = "intent_url";
}
