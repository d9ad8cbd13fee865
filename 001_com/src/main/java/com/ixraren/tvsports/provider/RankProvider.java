/*
 * Registers three ranking tables under this provider's authority and maps their URIs to table
 * names and MIME types for BaseProvider's shared query and write paths. Codes 1 to 3 map integral,
 * striker and assists in both getType and matchTable, and the static URIs let other code address
 * each table.
 */
package com.ixraren.tvsports.provider;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RankProvider extends BaseProvider {

    public static Uri integralUri;
    public static Uri strikerUri;
    public static Uri assistsUri;

    @Override
    protected String getContent() {
        return ".provider.rank";
    }

    @Override
    protected void addUri() {
        // Runs from BaseProvider.onCreate right after AUTH is set, so these URIs use the rank
        // authority.
        integralUri = Uri.parse(SCHEME + AUTH + "/" + "rank_integral");
        strikerUri = Uri.parse(SCHEME + AUTH + "/" + "rank_striker");
        assistsUri = Uri.parse(SCHEME + AUTH + "/" + "rank_assists");
        // Registration order does not matter. Each path keeps its own code: striker is 2, integral
        // is 1 and assists is 3.
        mUriMatcher.addURI(AUTH, "rank_striker", 2);
        mUriMatcher.addURI(AUTH, "rank_integral", 1);
        mUriMatcher.addURI(AUTH, "rank_assists", 3);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String type = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                type = TYPE + "rank_integral";
                break;
            case 2:
                type = TYPE + "rank_striker";
                break;
            case 3:
                type = TYPE + "rank_assists";
                break;
        }
        return type;
    }

    @Override
    public String matchTable(Uri uri) {
        String table = null;
        switch (mUriMatcher.match(uri)) {
            case 1:
                table = "rank_integral";
                break;
            case 2:
                table = "rank_striker";
                break;
            case 3:
                table = "rank_assists";
                break;
        }
        return table;
    }
}
