/*
 * Declares two no-argument callbacks: one for a preference list selection, one for deleting all
 * favorites.
 */
package com.zaldenia.ktoon.setting;

public interface OnPrefItemSelected {
    void OnPrefListItemSelected();
    void OnPrefDeleteAllFavorites();
}
