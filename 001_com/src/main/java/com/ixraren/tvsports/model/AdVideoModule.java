/*
 * Describes one cached ad video: its source URL, end date, local file name and path, and a cached
 * flag. from builds one from the current row of a database Cursor, reading columns by the names in
 * the KEY_ constants plus "fileName" and "filePath", so the table's column names must match those
 * strings.
 */
package com.ixraren.tvsports.model;

import android.database.Cursor;

/**
 * Description: 广告视频数据
 */
public class AdVideoModule{
        private String materialUrl;
        private String endDate;
        private String filePath;
        private String fileName;
        private boolean cached;

        /**
         * Column names read by from; the text equals the field names.
         */
        public static final String KEY_URL = "materialUrl";
        public static final String KEY_END_DATE = "endDate";
        public static final String KEY_CACHED = "cached";

        public String getMaterialUrl() {
            // Replaces a null URL with "" and stores it, so callers can compare the result without
            // a null check.
            return materialUrl == null ? (materialUrl = "") : materialUrl;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public boolean isCached() {
            return cached;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        /**
         * Reads the row the cursor currently points at, so the caller must first move it onto a
         * valid row; getColumnIndex returns -1 for a missing column and reading index -1 fails, so
         * all five columns must exist.
         */
        public static AdVideoModule from(Cursor cursor) {
            AdVideoModule cachedVideo = new AdVideoModule();
            cachedVideo.setMaterialUrl(cursor.getString(cursor.getColumnIndex(AdVideoModule.KEY_URL)));
            cachedVideo.setEndDate(cursor.getString(cursor.getColumnIndex(AdVideoModule.KEY_END_DATE)));
            cachedVideo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            cachedVideo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            // Stored as an integer: only 1 becomes true, and 0 or any other value gives false.
            cachedVideo.setCached(cursor.getInt(cursor.getColumnIndex(AdVideoModule.KEY_CACHED)) == 1);
            return cachedVideo;
        }
    }
