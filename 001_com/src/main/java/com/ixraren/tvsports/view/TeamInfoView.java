/*
 * A row that shows a team's logo and name from layout_team_info, inflated and bound in the
 * constructor. setTeamInfo passes the URI to the logo view along with the default team icon
 * resource, and getTeamName returns the displayed name, trimmed.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class TeamInfoView extends LinearLayout {
    private TextView nameView;
    private AsyncImageView logoView;

    public TeamInfoView(Context context) {
        this(context, null);
    }

    public TeamInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTeamInfo(String name, String uri) {
        nameView.setText(name);
        logoView.setImageUrl(uri, R.drawable.team_default_icon);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_team_info, this);
        logoView = (AsyncImageView) findViewById(R.id.team_logo);
        nameView = (TextView) findViewById(R.id.team_name);
    }

    public String getTeamName() {
        // Reads back the displayed text rather than a stored field, so it reflects the last
        // setTeamInfo call with surrounding spaces removed.
        return nameView.getText().toString().trim();
    }
}
