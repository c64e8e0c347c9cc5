/*
 * Records whether an item is a favorite, together with a long time value, stored through plain
 * accessors.
 */
package com.torsanor.app.bean;

public class FavoriteStatus extends BaseBean {

    private boolean favorite;

    private long favoriteTime;

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }
}
