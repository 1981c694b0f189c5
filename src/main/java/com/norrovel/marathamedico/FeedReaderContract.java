/*
 * Holds the table and column names of the local doctor and comment tables as constants, so queries
 * such as DetailActivity's use the same strings as the stored schema.
 */
package com.norrovel.marathamedico;

import android.provider.BaseColumns;

public final class FeedReaderContract {
    // To prevent someone from accidentally instantiating the contract class,
    // make the constructor private.
    private FeedReaderContract() {}

    /* Inner class that defines the table contents */
    public static class FeedEntry implements BaseColumns {
        /**
         * Each value is the literal SQL identifier. DetailActivity's projection and row reads look
         * columns up by these strings, so changing one breaks that query unless the stored table
         * has a column with the new name.
         */
        public static final String TABLE_NAME = "doctorlist";
        public static final String COLUMN_NAME_FNAME = "full_nanme";
        public static final String COLUMN_NAME_DEGREE = "degree";
        public static final String COLUMN_NAME_SPECIALIZATION = "specialization";
        public static final String COLUMN_NAME_EMAILID = "emailid";
        public static final String COLUMN_NAME_MOBILE = "mobile";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_PHOTO = "photo";
        public static final String COLUMN_NAME_DISTRICT = "district";
        public static final String COLUMN_NAME_TALUKA = "taluka";
        public static final String COLUMN_NAME_VILLAGE = "village";
        public static final String COLUMN_NAME_CONTACTNO = "contactno";
    }
    
    /**
     * Implementing BaseColumns adds the _ID and _COUNT names here, as it does for FeedEntry, whose
     * _ID is the column DetailActivity matches the doctor id against.
     */
    public static class FeedCommentEntry implements BaseColumns {
        public static final String TABLE_NAME = "commentlist";
        public static final String COLUMN_NAME_COMMENT = "comment";
        public static final String COLUMN_NAME_USERID = "comment_user_id";
        public static final String COLUMN_NAME_MOBILE = "user_mobile";
        public static final String COLUMN_NAME_COMMENTDATE = "comment_date";
        public static final String COLUMN_NAME_DOCID = "docid";
        public static final String COLUMN_NAME_DOCNAME = "docname";
       
    }
}
