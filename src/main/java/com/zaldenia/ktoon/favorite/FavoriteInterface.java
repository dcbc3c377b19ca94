/*
 * Callback that a favorites host implements to reload its list.
 */
package com.zaldenia.ktoon.favorite;

public interface FavoriteInterface {
    public void UpdateFavoriteList();
}
