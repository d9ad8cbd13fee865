/*
 * Message body for a web-server control command, carrying a command string, a list of action URI
 * strings and a list of ExternalVideoStreamBean entries. Every field starts as null and is only
 * filled through its setter. The class performs no checks, so callers must allow for missing
 * lists.
 */
package com.ixraren.tvsports.webcontrol;

import com.ixraren.tvsports.model.IUnconfusable;

import java.util.List;

/**
 * Web Server控制命令消息体
 */
public class WebControlCommandBean implements IUnconfusable {
    public static final String COMMAND_PLAY_LIVE = "COMMAND_START_WEB_SERVER";

    /**
     * Two distinct int codes, 1 and 2, defined beside the command constant; no field of this bean
     * stores either value.
     */
    public static final int PLAY_LIVE_EXTERNAL_STREM = 1;
    public static final int PLAY_LIVE_NORMAL = 2;

    /**
     * 控制命令
     */
    private String cmd;

    /**
     * action uri
     */
    private List<String> action_uris;

    /**
     * stream
     */
    private List<ExternalVideoStreamBean> streams;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getAction_uris() {
        return action_uris;
    }

    public void setAction_uris(List<String> action_uris) {
        this.action_uris = action_uris;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller are visible through
     * this bean.
     */
    public List<ExternalVideoStreamBean> getStreams() {
        return streams;
    }

    public void setStreams(List<ExternalVideoStreamBean> streams) {
        this.streams = streams;
    }
}
