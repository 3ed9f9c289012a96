package com.mitedor.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class for interacting with the travel book content provider.
 */
public class TravelContract {
    private static final String TAG = "ParkingContract";

    /**
     * Special value for {@link SyncColumns#UPDATED} meaning that the post
     * was never updated.
     */
    public static final long UPDATED_NEVER = -2;

    /**
     * Special value for {@link SyncColumns#UPDATED} meaning that the
     * update state is unknown.
     */
    public static final long UPDATED_UNKNOWN = -1;

    public interface SyncColumns {
        /** Timestamp for when these details were last updated. */
        String UPDATED = "updated";
    }

    /**
     * ID_POST is qualified with the table name because favorites also has an id_post column. An
     * unqualified name would be ambiguous in the posts/favorites joins.
     */
    public interface PostsColumns {
        /** Unique string identifying this post. */
        String ID_POST = "tblPosts.id_post";
        /** category. */
        String TYPE = "type";
        /* Post title */
        String TITLE = "title";
        /* Address */
        String ADDRESS = "address";
        /* lat */
        String LAT = "lat";
        /* lng */
        String LNG = "lng";
        /* details */
        String DETAIL = "detail";
        /* moredetail */
        String MOREDETAIL = "moredetail";
        /* price */
        String PRICE = "price";
        /* picture */
        String PICTURE = "picture";
        /* picture2 */
        String PICTURE2 = "picture2";
        /*picture3 */
        String PICTURE3 = "picture3";
        /* Phone */
        String PHONE = "phone";

        /* Website, contact */
        String WEBSITE = "website";

        /* Open time of the post*/
        String OPENTIME = "opentime";
        /* voted stars */
        String VOTE = "vote";
        /* reference */
        String REFERENCE = "reference";

        /** Distance */
        String GEO_DISTANCE = "post_geo_distance";

    }

    /**
     * Columns that appear in each row of the favorites table.
     */
    public interface FavoritesColumns {
        /** Unique string identifying the post. */
        String ID_POST = "id_post";
        /** The label of the favorite */
        String LABEL = "label";
    }

    /**
     * Columns that appear in each row of the tblTour table.
     */
    public interface ToursColums {
        /** Unique string identifying this tour. */
        String ID = "id";
        /* Tour title */
        String TITLE = "name";
        /* details */
        String DETAIL = "description";
        /* category */
        String CATEGORY = "category";
        /* itinerary */
        String ITINERARY = "itinerary";
        /* price */
        String PRICE = "price";
        /* picture */
        String PICTURE = "image1";
        /* picture */
        String PICTURE2 = "image2";
        /* picture */
        String PICTURE3 = "image3";
        /* duration */
        String DURATION = "duration";
        /* company id */
        String COMPANY_ID = "company_id";
    }

    /**
     * Columns that appear in each row of the tblTourCompany table.
     */
    public interface ToursCompanyColums {
        /** Unique string identifying this company. */
        String ID = "id";
        /* Company name */
        String TITLE = "name";
        /* details */
        String DETAIL = "description";
        /* Address */
        String ADDRESS = "address";
        /* Phone */
        String TELEPHONE = "telephone";
        /* Email */
        String EMAIL = "email";
        /* picture */
        String PICTURE = "logo";
        /* Website ref */
        String WEBSITE = "website";

    }

    /**
     * Every URI below is routed by this authority, so it must equal the authority the provider
     * registers.
     */
    public static final String CONTENT_AUTHORITY = "com.mitedor";

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_POSTS = "posts";
    private static final String PATH_POST = "post";
    private static final String PATH_POST2 = "post2";
    private static final String PATH_POST3 = "post3";

    private static final String PATH_SPEAKS = "speak";

    private static final String PATH_FAVORITES = "favorites";
    private static final String PATH_POSTS_STARRED = "starred";

    private static final String PATH_POSTS_FORBIDDEN = "fobidden";
    private static final String PATH_POSTS_TIMED = "timed";
    private static final String PATH_POSTS_ALLOWED = "allowed";

    /**
     * Constants only, never instantiated.
     */
    private TravelContract() {
    }


    public static class Favorites implements FavoritesColumns, SyncColumns, BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITES).build();

        /** Fully qualified {@link Uri} style for a {@link #ID_POST}. */
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.parkcatcher.favorite";

        /** {@link Uri} style for a {@link #ID_POST} directory. */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.parkcatcher.favorite";

        /** Default "ORDER BY" clause. */
        public static final String DEFAULT_SORT = PostsColumns.GEO_DISTANCE + " ASC ";

        public static Uri buildFavoriteUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Segment 0 is "favorites" and segment 1 is the id. A URI without an id throws
         * IndexOutOfBoundsException.
         */
        public static String getFavoriteId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    public static class Posts implements PostsColumns,SyncColumns, BaseColumns {
        public static final Uri CONTENT_POST = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS)
                .appendPath(PATH_POST).build();
        public static final Uri CONTENT_POST2 = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS)
                .appendPath(PATH_POST2).build();
        public static final Uri CONTENT_POST3 = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS)
                .appendPath(PATH_POST3).build();

        /**
         * Same path as CONTENT_POST (posts/post), so a URI matcher cannot tell the two apart.
         */
        public static final Uri CONTENT_PLACE_LIST = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS)
                .appendPath(PATH_POST).build();

        public static final Uri CONTENT_SPEAK_LIST = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPEAKS)
                .build();

        public static final Uri CONTENT_POST_FAVORITES = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS)
                .appendPath(PATH_FAVORITES).build();

        /** {@link Uri} to query all Posts marked as "starred". */
        public static final Uri CONTENT_STARRED_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS).appendPath(PATH_POSTS_STARRED)
                        .build();

        /**
         * Same path as CONTENT_STARRED_URI (posts/starred), not CONTENT_POST_FAVORITES
         * (posts/favorites).
         */
        public static final Uri CONTENT_FAVORITES_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS).appendPath(PATH_POSTS_STARRED)
                        .build();
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_POSTS).build();

        /**
         * An id equal to a fixed segment such as "post" or "starred" builds the same URI as that
         * constant.
         */
        public static Uri buildPostUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static String getPostId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Builds a post {@link Uri} limited to a time window on a day of the year.
         */
        public static Uri buildPostTimedUri(String id, String startHour, String endHour, String dayOfYear) {
            // Segment order is posts, id, timed, start, end, day. For example, ("7", "9", "17",
            // "120") gives posts/7/timed/9/17/120, and the getters below read segments 3, 4 and 5
            // of it.
            return CONTENT_URI.buildUpon().appendPath(id).appendPath(PATH_POSTS_TIMED)
                    .appendPath(startHour).appendPath(endHour).appendPath(dayOfYear).build();
        }

        /**
         * Only valid on URIs from buildPostTimedUri. Shorter paths throw
         * IndexOutOfBoundsException.
         */
        public static String getPostTimedStartHour(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        public static String getPostTimedEndHour(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        public static String getPostTimedDayOfYear(Uri uri) {
            return uri.getPathSegments().get(5);
        }

    }

    // /////////////////////////////////////////////////////////////////////////////////
    // TOUR
    // /////////////////////////////////////////////////////////////////////////////////

    private static final String PATH_TOUR = "tour";

    private static final String PATH_COMPANY = "company";

    public static class Tours implements ToursColums, BaseColumns {

        public static final Uri CONTENT_TOUR = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TOUR).build();
    }

    public static class ToursCompany implements ToursCompanyColums, BaseColumns {
        public static final Uri CONTENT_TOUR_COMPANY = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TOUR)
                .appendPath(PATH_COMPANY).build();
    }
}
