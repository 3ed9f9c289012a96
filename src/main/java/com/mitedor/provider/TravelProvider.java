/*
 * Turns each content URI into a table or join name through a static UriMatcher, then runs the
 * query with SQLiteQueryBuilder on the readable database that TravelDatabase opens in onCreate.
 * Reads accept all seven URIs, but inserts and deletes accept only the starred URI and go to the
 * favourites table. Every write notifies the starred URI and both post/favourite join URIs, so a
 * cursor that query registered on any of them is told to reload.
 */
package com.mitedor.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves the travel database under TravelContract's URIs. Projections and selections pass through
 * as the callers give them.
 */
public class TravelProvider extends ContentProvider {
	/**
	 * Match codes returned by sUriMatcher; they must stay distinct and differ from
	 * UriMatcher.NO_MATCH (-1), or table would pick the wrong branch.
	 */
	private static final int POSTS = 1;
	private static final int POSTS_WITH_FAVORITES = 2;
	private static final int FAVORITES_WITH_POSTS = 3;
	private static final int STARRED = 4;
	private static final int SPEAK = 5;
	private static final int TOURS = 6;
	private static final int TOUR_COMPANIES = 7;

	/**
	 * Filled once when the class loads. There are no wildcard paths, so a URI with an extra
	 * segment, such as an id after posts/post, matches NO_MATCH.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String authority = TravelContract.CONTENT_AUTHORITY;
		sUriMatcher.addURI(authority, "posts/post", POSTS);
		sUriMatcher.addURI(authority, "posts/post2", POSTS_WITH_FAVORITES);
		sUriMatcher.addURI(authority, "posts/post3", FAVORITES_WITH_POSTS);
		sUriMatcher.addURI(authority, "posts/starred", STARRED);
		sUriMatcher.addURI(authority, "speak", SPEAK);
		sUriMatcher.addURI(authority, "tour", TOURS);
		sUriMatcher.addURI(authority, "tour/company", TOUR_COMPANIES);
	}

	private TravelDatabase mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new TravelDatabase(getContext());
		return true;
	}

	/**
	 * Returns the FROM text for the URI, which setTables takes as given, so a name may be a whole
	 * join expression. An unknown URI throws IllegalArgumentException, and query does not catch
	 * it.
	 */
	private static String table(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case POSTS:
			return TravelDatabase.Tables.POSTS;
		case POSTS_WITH_FAVORITES:
			return TravelDatabase.Tables.POSTS_LEFT_JOIN_FAVORITES;
		case FAVORITES_WITH_POSTS:
			return TravelDatabase.Tables.FAVORITES_LEFT_JOIN_POSTS;
		case STARRED:
			return TravelDatabase.Tables.FAVORITES;
		case SPEAK:
			return TravelDatabase.Tables.SPEAK_JOIN;
		case TOURS:
			return TravelDatabase.Tables.TOURS;
		case TOUR_COMPANIES:
			return TravelDatabase.Tables.TOURSCOMPANY;
		default:
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table(uri));
		// Null groupBy and having, so rows come back ungrouped; a null sortOrder leaves the order
		// to SQLite.
		Cursor cursor = builder.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
		// Watching the request URI lets notifyChange on that same URI, as notifyFavoritesChanged
		// sends for the starred and join URIs, reach this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// favoritesTable throws before any write for a non-starred URI, and insertOrThrow raises
		// SQLException on a failed insert; in both cases no notification goes out. The returned
		// URI is built from the new row id.
		long id = mOpenHelper.getWritableDatabase().insertOrThrow(favoritesTable(uri), null, values);
		notifyFavoritesChanged();
		return TravelContract.Favorites.buildFavoriteUri(String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// With a null selection SQLite deletes every favourite. Observers are notified even when
		// count is 0.
		int count = mOpenHelper.getWritableDatabase().delete(favoritesTable(uri), selection, selectionArgs);
		notifyFavoritesChanged();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Unknown uri: " + uri);
	}

	/** Only the favourites (posts/starred) are written. */
	private static String favoritesTable(Uri uri) {
		if (sUriMatcher.match(uri) != STARRED) {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		return TravelDatabase.Tables.FAVORITES;
	}

	private void notifyFavoritesChanged() {
		// The three URIs are notified separately because each cursor observes only the exact URI
		// it was queried with.
		getContext().getContentResolver().notifyChange(TravelContract.Posts.CONTENT_STARRED_URI, null);
		getContext().getContentResolver().notifyChange(TravelContract.Posts.CONTENT_POST2, null);
		getContext().getContentResolver().notifyChange(TravelContract.Posts.CONTENT_POST3, null);
	}
}
