// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.core.SearchResult): a stand-in, not the real SDK.
package com.baidu.mapapi.search.core;

/** Base of every search answer; error says whether it found something. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
