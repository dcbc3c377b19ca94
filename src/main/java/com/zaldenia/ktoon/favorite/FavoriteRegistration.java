/*
 * Holds the FavoriteInterface given at construction and forwards each updateFavorite call to its
 * UpdateFavoriteList.
 */
package com.zaldenia.ktoon.favorite;

import com.zaldenia.ktoon.util.DM;

public class FavoriteRegistration {
    private FavoriteInterface favoriteInterface;

    public FavoriteRegistration(FavoriteInterface _interface) {
        this.favoriteInterface = _interface;
    }

    public void updateFavorite() {
        DM.i("FavoriteRegistration - updateFavorite()");
        this.favoriteInterface.UpdateFavoriteList();
    }
}
