package com.norrovel.marathamedico;

import android.content.Context;

import com.norrovel.marathamedico.FeedReaderContract.FeedCommentEntry;

/** Opens the local database of the comments, table commentlist. */
public class FeedReaderDbHelper2 extends FeedReaderDbHelper {
	public static final String DATABASE_NAME = "FeedReaderComment.db";

	public FeedReaderDbHelper2(Context context) {
		super(context, DATABASE_NAME, FeedCommentEntry.TABLE_NAME, FeedCommentEntry.COLUMN_NAME_COMMENT,
				FeedCommentEntry.COLUMN_NAME_USERID, FeedCommentEntry.COLUMN_NAME_MOBILE,
				FeedCommentEntry.COLUMN_NAME_COMMENTDATE, FeedCommentEntry.COLUMN_NAME_DOCID,
				FeedCommentEntry.COLUMN_NAME_DOCNAME);
	}
}
