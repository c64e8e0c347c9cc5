/*
 * Three constants with no fields or methods of their own.
 */
package com.obvezo.appbase.app;

/**
 * Why a list load runs: the first load, a pull-to-refresh, or the next page.
 */
public enum LoadType {
    New,
    Refresh,
    More
}
