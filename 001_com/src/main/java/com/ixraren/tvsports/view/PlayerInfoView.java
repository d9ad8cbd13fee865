/*
 * Shows a player's rounded head image and name beside a team logo and name, all filled in one call
 * after the layout is inflated in the constructor.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;

public class PlayerInfoView extends LinearLayout {

    private RoundedAsyncImageView playerIcon;
    private TextView playerNameView;
    private AsyncImageView teamLogo;
    private TextView teamNameView;

    public PlayerInfoView(Context context) {
        this(context, null);
    }

    public PlayerInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the child views exist before setPlayerInfo can run.
        initViews(context);
    }

    public void setPlayerInfo(String playerName, String teamName, String playerIconUrl, String teamLogoUrl) {
        playerNameView.setText(playerName);
        teamNameView.setText(teamName);
        // The radius is applied on each call, before the image loads.
        playerIcon.setCornerRadius(70);
        // Each image load passes its own default drawable resource along with the url.
        playerIcon.setImageUrl(playerIconUrl, R.drawable.player_default_header_icon);
        teamLogo.setImageUrl(teamLogoUrl, R.drawable.team_default_icon);
    }

    /**
     * 初始化
     * @param context 上下文
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_player_info, this);
        playerIcon = (RoundedAsyncImageView) findViewById(R.id.player_icon);
        playerNameView = (TextView) findViewById(R.id.player_name);
        teamLogo = (AsyncImageView) findViewById(R.id.team_logo);
        teamNameView = (TextView) findViewById(R.id.team_name);
    }

    public String getPlayerName() {
        // Reads back the shown name, trimmed of surrounding spaces.
        return playerNameView.getText().toString().trim();
    }
}
