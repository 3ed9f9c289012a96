/*
 * Opens the app's SQLite database through SQLiteAssetHelper and names the tables and join clauses
 * that queries build on.
 */
package com.mitedor.provider;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class TravelDatabase extends SQLiteAssetHelper {
    private static final String TAG = "TravelDatabase";

    public interface Tables {
        String POSTS = "tblPosts";
        String FAVORITES = "favorites";
        String TOURS = "tblTour";
        String TOURSCOMPANY = "tblTourCompany";

        /**
         * The join strings keep surrounding spaces so they can be concatenated straight into SQL
         * text.
         */
        String POSTS_JOIN = " tblPosts ";
        String SPEAK_JOIN = " tblConversation ";
        String FAVORITES_JOIN = " favorites ";
        /**
         * A left join keeps every row of the first table, leaving the other table's columns null
         * where nothing matches.
         */
        String POSTS_LEFT_JOIN_FAVORITES = " tblPosts LEFT JOIN favorites ON tblPosts.id_post = favorites.id_post ";
        String FAVORITES_LEFT_JOIN_POSTS = " favorites LEFT JOIN tblPosts ON tblPosts.id_post = favorites.id_post ";
        
    }

    public TravelDatabase(Context context) {
        // Raising the version number makes the helper treat an existing database as needing an
        // upgrade.
        super(context, "travelbook15th.db", null, 18);
    }
}
